/*
 * Wraps one private SharedPreferences file for reading and writing boolean flags. Writes go
 * through apply, so they return before reaching disk but are visible to reads at once.
 */
package app.core.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** Boolean flags kept in one SharedPreferences file. */
public class EquityPrefs {
    private final SharedPreferences prefs;

    public EquityPrefs(Context context, String file) {
        prefs = context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
