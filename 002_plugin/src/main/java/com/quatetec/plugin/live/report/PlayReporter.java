package com.quatetec.plugin.live.report;

import api.live.Stream;

import com.quatetec.plugin.utils.AppContext;
import com.quatetec.plugin.utils.stats.PlayTracker;

/** Feeds the play statistics (PlayTracker): each source played is one session, ended by a switch. */
public class PlayReporter {
    private static String channelId;
    private static String sourceId;

    private static PlayTracker tracker() {
        return PlayTracker.getInstance(AppContext.getContext());
    }

    /** A channel is chosen: the last session ends. */
    public static void onChangeChannel() {
        PlayTracker.setSwitchMode(0);
        tracker().stopPlay("");
    }

    /** way 0: the user picked the source, 1: playback moved on by itself. */
    public static void onSwitchSource(int way) {
        PlayTracker.setSwitchMode(way == 0 ? 1 : 2);
        tracker().stopPlay(PlayTracker.switchMode);
    }

    /** A source of the channel starts: a new session. */
    public static void onStartSource(String channelId, Stream.Source source) {
        PlayReporter.channelId = channelId;
        sourceId = source.getSourceId();
        tracker().startPlay(AppContext.getContext(), channelId, source);
    }

    public static void onDecodeType(int type) {
        tracker().setDecodeType(type);
    }

    public static void onPlayStarted() {
        tracker().onPlayStart(channelId);
    }

    public static void onBufferingStart() {
        tracker().onBufferStart();
    }

    public static void onBufferingEnd() {
        tracker().onBufferEnd();
    }

    public static void onError(String url) {
        tracker().setErrorUrl(sourceId, url);
    }
}
