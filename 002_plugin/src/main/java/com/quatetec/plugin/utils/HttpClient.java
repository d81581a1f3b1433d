package com.quatetec.plugin.utils;

import com.github.kevinsawicki.http.HttpRequest;
import com.quatetec.plugin.spider.channels.SpiderSession;

/** The plug-in's HTTP requests (http-request); the GETs of a play stay in SpiderSession until it is released. */
public class HttpClient extends HttpRequest {

    public HttpClient(CharSequence url, String method) {
        super(url, method);
    }

    public static HttpClient get(CharSequence url) {
        return SpiderSession.add(new HttpClient(url, METHOD_GET));
    }
}
