package app.core.base.util;

import android.content.Context;
import android.content.res.Configuration;

import app.core.common.AppContext;

/** The kind of device the app runs on, from its configuration, and the layout styles of this build. */
public class DeviceMode {

    private static Configuration configuration() {
        return AppContext.application.getResources().getConfiguration();
    }

    /** A TV or a set-top box driven by a remote. */
    public static boolean isBox() {
        return (configuration().uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    /** A tablet: a large touch screen that is no TV. */
    public static boolean isPad() {
        return !isBox() && configuration().smallestScreenWidthDp >= 600;
    }

    /** This build shows channel numbers, not hints, in the number slot. */
    public static boolean isNumberLabelMode() {
        return false;
    }

    /** This build is no limited one that leaves the login out. */
    public static boolean isLimited() {
        return false;
    }

    /** A phone: a touch screen below tablet size that is no TV; it gets the lite layouts. */
    public static boolean isLiteMode() {
        return !isBox() && configuration().smallestScreenWidthDp < 600;
    }

    /** This build lays the guide out in its default style, neither large nor compact. */
    public static boolean isLargeLayout() {
        return false;
    }

    public static boolean isCompactLayout() {
        return false;
    }

    /** This build's guide rows carry no replay icon. */
    public static boolean hasReplayIcon() {
        return false;
    }

    /** This build draws the schedule rows in the primary of the three styles. */
    public static boolean isPrimaryStyle() {
        return true;
    }

    public static boolean isSecondaryStyle() {
        return false;
    }

    public static boolean isAlternateStyle() {
        return false;
    }

    /** Focus, moved by a remote, picks the panels' entries: a TV's way. */
    public static boolean isFocusMode() {
        return isBox();
    }

    /** This build's panels are dark: focused entries take the dark framed backgrounds. */
    public static boolean isDarkStyle() {
        return true;
    }

    /** This build shows its panels at the side of the screen, beside the settings list. */
    public static boolean isSideLayout() {
        return true;
    }

    /** This build draws the tutorials in the default, not the wide, layout. */
    public static boolean isWide() {
        return false;
    }
}
