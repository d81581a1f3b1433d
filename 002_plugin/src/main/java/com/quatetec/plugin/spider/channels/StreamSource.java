package com.quatetec.plugin.spider.channels;

import com.github.kevinsawicki.http.HttpRequest;
import com.quatetec.plugin.spider.base.Crawler;
import com.quatetec.plugin.utils.HttpClient;

/** A plain http(s) address: where a load balancer redirects it to, itself when it answers, "" when it fails. */
public class StreamSource extends Crawler {

    @Override
    public String crawl(String link) {
        HttpRequest request = HttpClient.get(link).followRedirects(false).connectTimeout(5000).readTimeout(5000);
        try {
            int code = request.code();
            return code / 100 == 3 ? request.location() : code / 100 == 2 ? link : "";
        } catch (Exception e) {
            return "";
        } finally {
            request.disconnect();
        }
    }
}
