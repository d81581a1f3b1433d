/*
 * Wraps one SharedPreferences file, opened once by name and mode at construction, and reads string
 * values from it with a caller-given default.
 */
package com.quatetec.plugin.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** One SharedPreferences file. */
public class PrefsStore {
    private final SharedPreferences prefs;

    public PrefsStore(Context context, String name, int mode) {
        prefs = context.getSharedPreferences(name, mode);
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }
}
