/*
 * load runs the request on a SafeThreadTask worker and reports back through a main-looper Handler,
 * so the listener runs on the main thread. Each call posts exactly one of onLoadSuccess or
 * onLoadError: any exception, a status that request.ok() rejects, or an unparsable body all go to
 * onLoadError.
 */
package com.quatetec.plugin.live.playback;

import android.os.Handler;
import android.os.Looper;

import api.live.Stream;

import com.quatetec.plugin.live.SafeThreadTask;
import com.quatetec.plugin.live.listener.StreamLoadListener;
import com.quatetec.plugin.utils.HttpClient;

import app.remote.endpoint.ApiEndpoint;

/** Asks the app's backend for a channel's sources (SourceListReq in, SourceList out, protobuf over POST). */
public class StreamLoader {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void load(final String channelId, final StreamLoadListener listener) {
        new SafeThreadTask<Void>() {
            @Override
            protected Void doInBackground() {
                try {
                    ApiEndpoint endpoint = ApiEndpoint.API_STREAMS;
                    HttpClient request = new HttpClient(endpoint.getDefaultURL(), endpoint.getMethod());
                    // Both timeouts are 5 s; the body is read before the status check, so an error
                    // response is read in full and then discarded by the throw below.
                    byte[] body = request.connectTimeout(5000).readTimeout(5000).contentType("application/x-protobuf")
                            .send(Stream.SourceListReq.newBuilder().setPid(channelId).build().toByteArray()).bytes();
                    if (!request.ok()) {
                        throw new IllegalStateException("HTTP " + request.code());
                    }
                    // A body that is not a valid SourceList throws here and also ends in
                    // onLoadError.
                    final Stream.SourceList list = Stream.SourceList.parseFrom(body);
                    handler.post(() -> listener.onLoadSuccess(channelId, list.getListList()));
                } catch (final Exception e) {
                    handler.post(() -> listener.onLoadError(channelId, e));
                }
                return null;
            }
        }.execute();
    }
}
