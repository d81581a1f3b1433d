package com.quatetec.plugin.spider;

import android.content.Context;

import com.quatetec.plugin.spider.base.Crawler;

/** Resolves a source link through its source; a link no source knows (p2p://, rtmp:// ...) is played as it is. */
public class SpiderAgent {

    public static String crawl(Context context, String link) {
        Crawler crawler = CrawlerRegistry.find(link);
        return crawler == null ? link : crawler.crawl(link);
    }
}
