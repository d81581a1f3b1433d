package app.core.common.utils;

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
}
