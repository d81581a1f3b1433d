package com.quatetec.plugin.spider.channels;

import com.github.kevinsawicki.http.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/** The sources' requests of the current play; release() aborts them before the next play. */
public class SpiderSession {
    private static final List<HttpRequest> requests = new ArrayList<>();

    public static synchronized <T extends HttpRequest> T add(T request) {
        requests.add(request);
        return request;
    }

    public static synchronized void release() {
        for (HttpRequest request : requests) {
            request.disconnect();
        }
        requests.clear();
    }
}
