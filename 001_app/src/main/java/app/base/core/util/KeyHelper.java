package app.base.core.util;

import android.app.Instrumentation;

/** Sends a key to the app as if the remote had pressed it. */
public class KeyHelper {

    /** Injects a press and release of the key; injection waits for the app, so it runs off the main thread. */
    public static void handleKey(int keyCode) {
        new Thread(() -> {
            try {
                new Instrumentation().sendKeyDownUpSync(keyCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }
}
