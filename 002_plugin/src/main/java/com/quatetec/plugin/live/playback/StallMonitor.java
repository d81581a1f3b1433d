/*
 * start arms a single delayed callback on the main looper that asks the controller to switch
 * source; stop or reset cancels it, so calling stop before the timeout keeps the current source.
 */
package com.quatetec.plugin.live.playback;

import android.os.Handler;
import android.os.Looper;

import com.quatetec.plugin.live.controller.BasePlayController;

/** Buffering that lasts longer than STALL_TIMEOUT_MS moves to the next source. */
public class StallMonitor {
    public static final long STALL_TIMEOUT_MS = 10000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable stalled;

    public StallMonitor(final BasePlayController controller) {
        stalled = () -> controller.switchToNextSource("buffering timeout");
    }

    public void start() {
        // Removing first means repeated starts restart the 10 s countdown instead of queueing
        // several switches.
        handler.removeCallbacks(stalled);
        handler.postDelayed(stalled, STALL_TIMEOUT_MS);
    }

    public void stop() {
        handler.removeCallbacks(stalled);
    }

    public void reset() {
        stop();
    }
}
