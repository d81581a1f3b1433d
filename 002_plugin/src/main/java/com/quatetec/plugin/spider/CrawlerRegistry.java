/*
 * find reads the text before the first :// as the scheme and maps it to a freshly constructed
 * source, so callers never share crawler state. A null link, a link without :// or an unknown
 * scheme gives null, which SpiderAgent plays as it is.
 */
package com.quatetec.plugin.spider;

import com.quatetec.plugin.spider.base.Crawler;
import com.quatetec.plugin.spider.channels.*;

/** Picks a source by the link's scheme; a new one for each link. */
public class CrawlerRegistry {

    public static Crawler find(String url) {
        String scheme = url == null || !url.contains("://") ? "" : url.substring(0, url.indexOf("://"));
        switch (scheme) {
            case "dsj": return new CarouselSource();
            case "cbg": return new CbgSource();
            case "cutv": return new CutvSource();
            case "gztv": return new GztvSource();
            case "ijntv": return new IjntvSource();
            case "jsonapi": return new JsonApiSource();
            case "jstv": return new JstvSource();
            case "mstv": return new MstvSource();
            case "mudu": return new MuduSource();
            case "sytv": return new SytvSource();
            case "xntv": return new XntvSource();
            case "zunyi": return new ZunyiSource();
            case "http":
            case "https": return new StreamSource();
            default: return null;
        }
    }
}
