/*
 * Holds one resolved source for the player: the address is fixed at construction, while player
 * type, seek position, duration and headers are set afterwards and stay 0 or null until then.
 */
package com.quatetec.plugin.live.data;

import java.util.Map;

/** A resolved source: address, player type, headers and where to seek. */
public class PlayDataSource {
    private final String url;
    private int playerType;
    private long seekTo;
    private long duration;
    /**
     * Null until setHeaders is called; the caller's map is stored by reference, so its later
     * changes show through here.
     */
    private Map<String, String> headers;

    public PlayDataSource(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public int getPlayerType() {
        return playerType;
    }

    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    public long getSeekTo() {
        return seekTo;
    }

    public void setSeekTo(long seekTo) {
        this.seekTo = seekTo;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }
}
