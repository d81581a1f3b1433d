package app.common.core.util;

/** Where this build takes the group column's icons from: the server's data, not the config or local files. */
public class AppMode {

    public static boolean isConfigMode() {
        return false;
    }

    public static boolean isLocalMode() {
        return false;
    }
}
