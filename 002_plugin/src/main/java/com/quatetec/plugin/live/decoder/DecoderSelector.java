package com.quatetec.plugin.live.decoder;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Which decoder plays: 0 the system player, 1 the external player decoding in hardware, 3 in software,
 * 2 no preference. The user's mode holds for all channels; a channel's own choice comes before it.
 */
public class DecoderSelector {
    public static int defaultDecoder = 0;
    private static final int[] CYCLE = {0, 1, 3};
    private final SharedPreferences prefs;
    private String channelId = "";
    private int channelDecoder = -1;

    public DecoderSelector(Context context) {
        prefs = context.getSharedPreferences("decoder", Context.MODE_PRIVATE);
    }

    public int getDecoderMode() {
        return prefs.getInt("mode", 2);
    }

    public boolean isDecoderFixed() {
        return getDecoderMode() != 2;
    }

    public void setDecoderMode(int mode) {
        prefs.edit().putInt("mode", mode).apply();
    }

    /** The channel's choice, else the user's mode (2 when none). */
    public int getPreferredDecoder() {
        return channelDecoder >= 0 ? channelDecoder : getDecoderMode();
    }

    public int getCurrentDecoder() {
        int preferred = getPreferredDecoder();
        return preferred == 2 ? defaultDecoder : preferred;
    }

    public void setChannel(String channelId) {
        this.channelId = channelId;
        channelDecoder = prefs.getInt("ch_" + channelId, -1);
    }

    public void setSourceDecoder(String channelId, int type) {
        prefs.edit().putInt("ch_" + channelId, type).apply();
        if (this.channelId.equals(channelId)) {
            channelDecoder = type;
        }
    }

    /** The next decoder of 0, 1, 3 for this channel. */
    public void switchDecoder() {
        int current = getCurrentDecoder();
        int i = 0;
        while (i < CYCLE.length && CYCLE[i] != current) {
            i++;
        }
        setSourceDecoder(channelId, CYCLE[(i + 1) % CYCLE.length]);
    }

    public void applySwitchDecoder() {
        switchDecoder();
    }

    /** The system player starts soonest. */
    public void applyLowLatency() {
        setSourceDecoder(channelId, 0);
    }

    /** Software decoding is enough for standard definition. */
    public void applySd() {
        setSourceDecoder(channelId, 3);
    }

    /** Hardware decoding for high definition. */
    public void applyHd() {
        setSourceDecoder(channelId, 1);
    }
}
