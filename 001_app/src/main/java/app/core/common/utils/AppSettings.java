package app.core.common.utils;

/** App-wide settings. */
public class AppSettings {
    private static boolean debug;

    public static void setDebug(boolean debug) {
        AppSettings.debug = debug;
    }

    public static boolean isDebug() {
        return debug;
    }
}
