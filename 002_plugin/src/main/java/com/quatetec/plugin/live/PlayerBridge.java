package com.quatetec.plugin.live;

import android.net.Uri;
import android.widget.VideoView;

import com.quatetec.plugin.live.controller.BasePlayController;
import com.quatetec.plugin.live.report.PlayReporter;

import java.util.Map;

/**
 * The static bridge between the play controller and the screen's player, all on the main thread.
 * <p>The screen creates one {@code LivePlayController}, calls {@link #bind(VideoView, BasePlayController)} with its
 * VideoView and {@link #setListener(Listener)}, then {@code controller.playChannel(id)}; {@link #unbind()} when it goes.
 * The bound VideoView plays what the controller hands over ({@link #setVideoPath}), and its MediaPlayer's callbacks
 * go back to the controller: prepared to onResume, info to onInfo, error to onError, completion to onPlayCompletion.
 * <p>There is one player, Android's MediaPlayer: the external player choice (useExtPlayer, setExtPlayerMode) only
 * names the decoding in the play statistics.
 */
public class PlayerBridge {

    /** What the screen shows. */
    public interface Listener {
        void onPlayStarted();

        void onBufferingStart();

        void onBufferingEnd();

        void onPlayError(String channelId, int index, String msg);

        /** No source of the channel plays. */
        void onStreamInvalid();
    }

    private static VideoView view;
    private static Listener listener;
    private static boolean extPlayer;
    private static String url;

    public static void bind(VideoView videoView, final BasePlayController controller) {
        view = videoView;
        view.setOnPreparedListener(mp -> controller.onResume());
        view.setOnInfoListener((mp, what, extra) -> controller.onInfo(what, extra));
        view.setOnErrorListener((mp, what, extra) -> {
            controller.onError(what, extra);
            return true;
        });
        view.setOnCompletionListener(mp -> controller.onPlayCompletion());
    }

    public static void unbind() {
        if (view != null) {
            view.stopPlayback();
        }
        view = null;
        listener = null;
    }

    public static void setListener(Listener l) {
        listener = l;
    }

    public static void setVideoPath(String url, Map<String, String> headers) {
        PlayerBridge.url = url;
        if (view != null) {
            view.setVideoURI(Uri.parse(url), headers);
            view.start();
        }
    }

    public static void stopPlayback() {
        if (view != null) {
            view.stopPlayback();
        }
    }

    public static void seekTo(int ms) {
        if (view != null) {
            view.seekTo(ms);
        }
    }

    public static void useDefaultPlayer() {
        extPlayer = false;
        PlayReporter.onDecodeType(0);
    }

    public static void useExtPlayer() {
        extPlayer = true;
    }

    /** 1 hardware, 0 software decoding. */
    public static void setExtPlayerMode(int mode) {
        PlayReporter.onDecodeType(extPlayer ? (mode == 1 ? 1 : 2) : 0);
    }

    public static void onPlayStarted() {
        PlayReporter.onPlayStarted();
        if (listener != null) {
            listener.onPlayStarted();
        }
    }

    public static void onBufferingStart() {
        PlayReporter.onBufferingStart();
        if (listener != null) {
            listener.onBufferingStart();
        }
    }

    public static void onBufferingEnd() {
        PlayReporter.onBufferingEnd();
        if (listener != null) {
            listener.onBufferingEnd();
        }
    }

    public static void playError(String channelId, int index, String msg) {
        PlayReporter.onError(url);
        if (listener != null) {
            listener.onPlayError(channelId, index, msg);
        }
    }

    public static void onStreamInvalid() {
        if (listener != null) {
            listener.onStreamInvalid();
        }
    }
}
