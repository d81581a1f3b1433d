package com.quatetec.tvsdk.utils;

import android.content.Context;
import android.util.Log;

/** The TV SDK's logger; debug builds log more. */
public class TvSDKLogger {
    private static boolean debug;

    public static void init(Context context, boolean debug) {
        TvSDKLogger.debug = debug;
        Log.i("TvSDKLogger", "logger ready, debug=" + debug);
    }
}
