package com.quatetec.plugin.live.listener;

import api.live.Stream;

import java.util.List;

/** The result of StreamLoader.load, on the main thread. */
public interface StreamLoadListener {
    void onLoadSuccess(String channelId, List<Stream.Source> sources);

    void onLoadError(String channelId, Throwable e);
}
