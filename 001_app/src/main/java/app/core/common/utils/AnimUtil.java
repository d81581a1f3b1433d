package app.core.common.utils;

import android.view.View;

/** Focus animations. */
public class AnimUtil {

    /** Grows a focused view by a tenth and brings it back when it loses focus. */
    public static void animateFocus(View view, boolean focused) {
        float scale = focused ? 1.1f : 1f;
        view.animate().scaleX(scale).scaleY(scale).setDuration(200).start();
    }

    /** Grows a focused view to the given scales in growMs and brings it back in shrinkMs when it loses focus. */
    public static void scaleOnFocus(View view, boolean focused, float scaleX, float scaleY, long growMs, long shrinkMs) {
        view.animate().scaleX(focused ? scaleX : 1f).scaleY(focused ? scaleY : 1f).setDuration(focused ? growMs : shrinkMs).start();
    }
}
