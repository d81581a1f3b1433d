package com.quatetec.plugin.spider.base;

/** Turns a source link into a playable address or the play-info JSON LivePlayController reads. */
public abstract class Crawler {
    public abstract String crawl(String link);
}
