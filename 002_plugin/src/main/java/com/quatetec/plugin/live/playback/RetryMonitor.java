package com.quatetec.plugin.live.playback;

import com.quatetec.plugin.live.controller.BasePlayController;

/** A player error is retried on the next source. */
public class RetryMonitor {
    private final BasePlayController controller;

    public RetryMonitor(BasePlayController controller) {
        this.controller = controller;
    }

    public void onError() {
        controller.switchToNextSource("play error");
    }

    /** Nothing is kept between plays. */
    public void reset() {
    }
}
