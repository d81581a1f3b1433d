package app.core.common.utils;

import android.content.Context;

import java.util.Collections;
import java.util.Set;

import app.core.common.AppContext;

/** App-wide settings. */
public class AppSettings {
    private static final AppSettings INSTANCE = new AppSettings();
    private static boolean debug;
    /** Speed-up lines: the source list shows its speed-up and member badges (settings menu). */
    public boolean speedEnabled;

    public static AppSettings getInstance() {
        return INSTANCE;
    }

    public static void setDebug(boolean debug) {
        AppSettings.debug = debug;
    }

    public static boolean isDebug() {
        return debug;
    }

    /** Whether the user locked the channel, or its group, in the settings. */
    public boolean isChannelLocked(String pid, String gid) {
        Set<String> locked = AppContext.application.getSharedPreferences("settings", Context.MODE_PRIVATE)
                .getStringSet("locked_channels", Collections.<String>emptySet());
        return locked.contains(pid) || locked.contains(gid);
    }
}
