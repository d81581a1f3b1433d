package com.quatetec.plugin.live.playback;

import com.quatetec.plugin.live.controller.BasePlayController;

/** A live stream doesn't end: a completion means the source broke off, so the next source plays. */
public class PlaybackStateGuard {
    private final BasePlayController controller;

    public PlaybackStateGuard(BasePlayController controller) {
        this.controller = controller;
    }

    public void onCompletion() {
        controller.switchToNextSource("play completion");
    }

    /** Nothing is kept between plays. */
    public void reset() {
    }
}
