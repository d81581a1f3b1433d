package com.quatetec.plugin.live.playback;

/** Counts the rounds through a channel's sources that all failed. */
public class PlaybackFlags {
    /** After this many failed rounds the stream is invalid. */
    public static final int ROUND_LIMIT = 2;
    private static int round;

    public static void resetRound() {
        round = 0;
    }

    public static void increaseRound() {
        round++;
    }

    public static boolean isRoundLimitReached() {
        return round >= ROUND_LIMIT;
    }

    public static int getRound() {
        return round;
    }
}
