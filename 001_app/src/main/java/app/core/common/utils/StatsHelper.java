/*
 * Keeps the statistics identity and the push token in static fields that init and setPushToken
 * overwrite; nothing in this class reads them back.
 */
package app.core.common.utils;

/** Identity under which statistics are sent, and the push token. */
public class StatsHelper {
    private static String appKey;
    private static String packageName;
    private static String versionName;
    private static int versionCode;
    private static String flavor;
    private static String buildType;
    private static String pushToken;

    /**
     * Each call replaces all six values. Before the first call they hold null, and versionCode
     * holds 0.
     */
    public static void init(String appKey, String packageName, String versionName, int versionCode, String flavor, String buildType) {
        StatsHelper.appKey = appKey;
        StatsHelper.packageName = packageName;
        StatsHelper.versionName = versionName;
        StatsHelper.versionCode = versionCode;
        StatsHelper.flavor = flavor;
        StatsHelper.buildType = buildType;
    }

    public static void setPushToken(String token) {
        pushToken = token;
    }
}
