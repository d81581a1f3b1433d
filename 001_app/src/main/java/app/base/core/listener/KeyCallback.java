package app.base.core.listener;

import android.view.KeyEvent;

/** Takes a key that an overlay passes on to the screen beneath it. */
public interface KeyCallback {
    void dispatchKey(int keyCode, KeyEvent event);
}
