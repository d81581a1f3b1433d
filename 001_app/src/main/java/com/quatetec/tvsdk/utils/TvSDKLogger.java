/*
 * Writes a single info line to the Android log telling whether debug is on.
 */
package com.quatetec.tvsdk.utils;

import android.content.Context;
import android.util.Log;

/** The TV SDK's logger. */
public class TvSDKLogger {
    public static void init(Context context, boolean debug) {
        Log.i("TvSDKLogger", "logger ready, debug=" + debug);
    }
}
