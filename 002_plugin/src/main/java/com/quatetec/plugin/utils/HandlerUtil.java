/*
 * Posts delayed Runnables to the main thread and cancels them, through one shared Handler that is
 * bound to the main Looper when the class loads.
 */
package com.quatetec.plugin.utils;

import android.os.Handler;
import android.os.Looper;

/** Runs work on the main thread. */
public class HandlerUtil {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void postDelayed(Runnable runnable, long delayMs) {
        handler.postDelayed(runnable, delayMs);
    }

    public static void removeCallbacks(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }
}
