package app.core.common.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Startup helpers. */
public class StartupHelper {
    /** Called at startup; nothing in this program reads startup bookkeeping, so it keeps none. */
    public static void init(Context context) {
    }

    /** A time of day (ms since the epoch) as HH:mm, the way programme start times are shown. */
    public static String formatTime(long ms) {
        return new SimpleDateFormat("HH:mm", Locale.ROOT).format(new Date(ms));
    }
}
