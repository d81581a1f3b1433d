/*
 * PlayerBridge routes the VideoView's prepared, info, error and completion callbacks into
 * onResume, onInfo, onError and onPlayCompletion, while the host's menus call the channel, source
 * and decoder methods. The only state kept here is channelId, which subclasses set when a channel
 * plays and must clear in reset for isReleased to report true.
 */
package com.quatetec.plugin.live.controller;

import android.text.TextUtils;

import com.quatetec.plugin.live.decoder.DecoderAction;

import java.util.List;
import java.util.Map;

/** What the host (through PlayerBridge and its menus) calls on a play controller. */
public abstract class BasePlayController {
    /**
     * Null or empty means no channel is loaded; isReleased depends on subclasses clearing it in
     * reset().
     */
    protected String channelId;

    /** Released once reset() cleared the channel. */
    public boolean isReleased() {
        // TextUtils.isEmpty treats null and "" alike, so a controller that never played a channel
        // also counts as released.
        return TextUtils.isEmpty(channelId);
    }

    public abstract int getDecoderMode();

    public abstract boolean isDecoderFixed();

    /** The player reached the end. */
    public abstract void onPlayCompletion();

    /** The player is prepared and plays. */
    public abstract void onResume();

    public abstract void playNext();

    public abstract void playPrevious();

    public abstract void restartPlay();

    public abstract void reset();

    public abstract void stopPlay2();

    public abstract void switchDecoder();

    public abstract boolean onInfo(int what, int extra);

    public abstract void onError(int what, int extra);

    public abstract int getDecoderModeValue();

    public abstract int playSourceAt(int pos);

    public abstract void playChannel(String channelId);

    public abstract void playChannelAt(String channelId, long current);

    public abstract void setFallbackUrls(Map<String, List<String>> map);

    public abstract int getCurrentIndex();

    public abstract Map<String, List<String>> getSourceOptions();

    public abstract void switchToNextSource(String reason);

    public abstract void setDecoderMode(int mode);

    public abstract void onDecoderAction(DecoderAction action);

    public abstract void reportSourceError(String error);

    public abstract void setSourceDecoder(int type);
}
