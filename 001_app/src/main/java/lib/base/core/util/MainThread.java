/*
 * One shared Handler on the main Looper: the post methods queue runnables from any thread to run
 * on the main thread, and removeCallbacks drops queued ones by identity.
 */
package lib.base.core.util;

import android.os.Handler;
import android.os.Looper;

/** The main thread's handler. */
public class MainThread {
    private static final MainThread INSTANCE = new MainThread();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static MainThread getInstance() {
        return INSTANCE;
    }

    public Handler getHandler() {
        return handler;
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public void postDelayed(Runnable runnable, long delayMs) {
        handler.postDelayed(runnable, delayMs);
    }

    public void removeCallbacks(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }
}
