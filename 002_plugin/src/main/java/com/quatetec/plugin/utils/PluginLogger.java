/*
 * Writes info-level Android log lines, under the fixed tag "Plugin" unless the caller passes its
 * own tag.
 */
package com.quatetec.plugin.utils;

import android.util.Log;

public class PluginLogger {
    private static final String TAG = "Plugin";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
