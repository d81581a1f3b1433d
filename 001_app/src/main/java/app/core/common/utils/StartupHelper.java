package app.core.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Startup bookkeeping: counts the app's launches and keeps the time of the first one. */
public class StartupHelper {
    public static void init(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("startup", Context.MODE_PRIVATE);
        prefs.edit()
                .putInt("launch_count", prefs.getInt("launch_count", 0) + 1)
                .putLong("first_launch", prefs.getLong("first_launch", System.currentTimeMillis()))
                .apply();
    }

    /** A time of day (ms since the epoch) as HH:mm, the way programme start times are shown. */
    public static String formatTime(long ms) {
        return new SimpleDateFormat("HH:mm", Locale.ROOT).format(new Date(ms));
    }
}
