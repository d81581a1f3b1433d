/*
 * Replaces the main looper's message logger with one that pairs each Dispatching line with its
 * Finished line through a shared start time.
 */
package app.tv.lib.monitor;

import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

/** Watches the main thread and logs each message that holds it longer than 500 ms. */
public class MonitorInitializer {
    private static long dispatchStart;

    /**
     * Calling init again swaps in a new printer. Any printer set earlier on the main looper is
     * replaced, not chained.
     */
    public static void init() {
        Looper.getMainLooper().setMessageLogging(line -> {
            if (line.startsWith(">>>>> Dispatching")) {
                dispatchStart = SystemClock.uptimeMillis();
            } else if (line.startsWith("<<<<< Finished")) {
                long took = SystemClock.uptimeMillis() - dispatchStart;
                if (took > 500) {
                    Log.w("MonitorInitializer", "main thread blocked " + took + " ms: " + line);
                }
            }
        });
    }
}
