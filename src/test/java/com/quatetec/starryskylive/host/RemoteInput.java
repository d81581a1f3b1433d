package com.quatetec.starryskylive.host;

import android.hardware.input.InputManagerGlobal;
import android.os.Handler;
import android.os.Looper;
import android.view.InputEvent;
import android.view.KeyEvent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputManagerGlobal;

/**
 * The device's input path for keys the app injects (Instrumentation.sendKeySync): each key reaches
 * the window on top on the main thread, as a remote's key would.
 */
@Implements(value = InputManagerGlobal.class, isInAndroidSdk = false, minSdk = 34)
public class RemoteInput extends ShadowInputManagerGlobal {

    @Implementation
    protected boolean injectInputEvent(InputEvent event, int mode) {
        if (event instanceof KeyEvent) {
            new Handler(Looper.getMainLooper()).post(() -> Remote.deliver((KeyEvent) event));
        }
        return true;
    }
}
