package com.quatetec.plugin.live.playback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.quatetec.plugin.live.controller.BasePlayController;

/** Message 1, sent delayed when a source starts: it didn't start in time, so the next source plays. */
public class LoadTimeoutHandler extends Handler {
    private final BasePlayController controller;

    public LoadTimeoutHandler(BasePlayController controller) {
        super(Looper.getMainLooper());
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            controller.switchToNextSource("load timeout");
        }
    }

    public void cancel() {
        removeMessages(1);
    }

    public void reset() {
        cancel();
    }
}
