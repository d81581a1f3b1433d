package app.core.common.utils;

import android.content.Context;

/** The app's identity: package, version, distribution channel, build type and keys. */
public class AppInfo {
    private static String packageName;
    private static String versionName;
    private static int versionCode;
    private static String channel;
    private static String buildType;
    private static String appKey;
    private static String umengKey;

    public static void init(Context context, String packageName, String versionName, int versionCode, String channel,
                            String buildType, String appKey, String umengKey) {
        AppInfo.packageName = packageName;
        AppInfo.versionName = versionName;
        AppInfo.versionCode = versionCode;
        AppInfo.channel = channel;
        AppInfo.buildType = buildType;
        AppInfo.appKey = appKey;
        AppInfo.umengKey = umengKey;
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
