package com.quatetec.plugin.live.config;

import android.content.Context;
import android.content.SharedPreferences;

/** What the controller learned about this device's player, stamped with the system build it was learned on. */
public class PlayerConfig {
    private final SharedPreferences prefs;

    public PlayerConfig(Context context) {
        prefs = context.getSharedPreferences("player_config", Context.MODE_PRIVATE);
    }

    public int getMode() {
        return prefs.getInt("mode", 0);
    }

    public void saveMode(int mode, String buildStamp) {
        prefs.edit().putInt("mode", mode).putString("build", buildStamp).apply();
    }

    public String getBuildStamp() {
        return prefs.getString("build", "");
    }

    public void reset() {
        prefs.edit().clear().apply();
    }
}
