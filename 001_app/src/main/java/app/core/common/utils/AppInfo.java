package app.core.common.utils;

import android.content.Context;

/** The app's identity; the distribution channel is what the program reads of it. */
public class AppInfo {
    private static String channel;

    public static void init(Context context, String packageName, String versionName, int versionCode, String channel,
                            String buildType, String appKey, String umengKey) {
        AppInfo.channel = channel;
    }

    public static String getChannel() {
        return channel;
    }

    /** The simple (text only) group column; this build shows icons. */
    public static boolean isSimpleMode() {
        return false;
    }

    /** Whether SDK setup has to wait for consent; no store this build is published to asks for it. */
    public static boolean shouldDeferInit(Context context) {
        return false;
    }
}
