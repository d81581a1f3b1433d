package com.quatetec.plugin.spider.channels;

import android.content.Context;
import android.text.TextUtils;

import com.quatetec.plugin.config.AppConfig;
import com.quatetec.plugin.http.headers.HeaderProvider;
import com.quatetec.plugin.spider.CrawlerRegistry;
import com.quatetec.plugin.spider.base.ChannelSource;
import com.quatetec.plugin.spider.base.Crawler;
import com.quatetec.plugin.spider.base.SourceBase;
import com.quatetec.plugin.utils.AppContext;
import com.quatetec.plugin.utils.HttpClient;
import com.quatetec.plugin.utils.StringUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CarouselSource extends SourceBase {
    // 防止二次爬取CarouselSource
    private boolean allowCrawl = true;

    @Override
    public String crawl(String link) {
        String ret = "";
        try {
            Context ctx = AppContext.getContext();
            String channelId = getChannelId(link);
            ret = channelId.startsWith("lb_") || channelId.startsWith("zjv_") ? resolveCarousel(ctx, channelId) : resolveLive(ctx, link, channelId);
        } catch (Throwable e) {

        }
        return ret;
    }

    private String resolveLive(Context ctx, String link, String channelId) {
        String liveApiPath = "/gslb/live";
        String liveUrl = buildApiUrl(ctx, liveApiPath, channelId, null, null, -1);
        String requestUrl = appendParams(liveUrl, new HashMap<String, String>() {
            {
                put("appid", AppConfig.get("appid"));
            }
        });
        String realUrl = crawlByLink(link, requestUrl);
        if (TextUtils.isEmpty(realUrl)) {
            realUrl = "";
        } else if (!realUrl.startsWith("{")) {
            if (link.startsWith("dsj://GYBTV") && realUrl.startsWith("http")) {
                String directLink = realUrl;
                if (!StringUtils.isValidPlaylist(HttpClient.get(realUrl).body())) {
                    String m3u8Name;
                    if (!TextUtils.isEmpty(m3u8Name = StringUtils.match(realUrl, "/(\\w+.m3u8)", 1))) {
                        directLink = realUrl.substring(0, realUrl.lastIndexOf("/") + 1) + new StringBuilder(m3u8Name.substring(0, 2)).reverse().append(m3u8Name.substring(2));
                        realUrl = directLink;
                    } else {
                        Crawler crawler = CrawlerRegistry.find(directLink);
                        if (crawler instanceof StreamSource) {
                            if (link.startsWith("dsj://py_hangzhou")) {
                                realUrl = ChannelSource.proxyUrl("dsj_proxy", "m3u8", StringUtils.encode(realUrl.replace("https", "http").split("#")[0]));
                            } else {
                                realUrl = crawler.crawl(directLink);
                            }
                        } else {
                            realUrl = crawler.crawl(directLink);
                        }
                    }
                }
            } else if (link.startsWith("dsj://fjtv") || link.startsWith("dsj://putian")) {
                realUrl = ChannelSource.proxyUrl("dsj_proxy", "m3u8", StringUtils.encode(realUrl));
            } else if (link.startsWith("dsj://hljtv")) {
                realUrl = ChannelSource.proxyUrl("hljtv", "m3u8", StringUtils.encode(realUrl));
            }
        }
        return realUrl;
    }

    private String crawlByLink(String link, String url) {
        String realUrl = null;
        Crawler crawler = CrawlerRegistry.find(url);
        if (crawler != null) {
            if (crawler instanceof CarouselSource) {
                if (allowCrawl) {
                    ((CarouselSource) crawler).allowCrawl = false;
                    realUrl = crawler.crawl(url);
                }
            } else if (crawler instanceof StreamSource) {
                if (link != null && link.startsWith("dsj://py_hangzhou")) {
                    realUrl = ChannelSource.proxyUrl("dsj_proxy", "m3u8", StringUtils.encode(url.replace("https", "http").split("#")[0]));
                } else {
                    realUrl = crawler.crawl(url);
                }
            } else {
                realUrl = crawler.crawl(url);
            }
        }
        return realUrl;
    }

    private String resolveCarousel(Context ctx, String channelId) throws JSONException {
        String apiUrl;
        String id;
        String[] inputs = channelId.split(ChannelSource.SEPARATOR);
        long now = AppContext.now() / 1000L;
        if (inputs.length == 2) {
            if (inputs[1].length() == 13) {
                now = Long.parseLong(inputs[1]) / 1000L;
            } else {
                now = Long.parseLong(inputs[1]);
            }

        }
        String carouselApiPath = "/gslb/lunbo";
        id = inputs[0];
        apiUrl = buildApiUrl(ctx, carouselApiPath, id, null, null, now);
        String appid = AppConfig.get("appid");
        int versionCode = 0;
        try {
            versionCode = (ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0)).versionCode;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        String result = HttpClient.get(apiUrl).userAgent(HeaderProvider.desktopUserAgent()).header("appid", appid).header("version", versionCode).headers(AppConfig.getHeaders()).connectTimeout(5000).readTimeout(5000).acceptCharset("UTF-8").body("UTF-8");
        JSONObject info = new JSONObject(result).optJSONObject("data");
        String realPlayUrl = info.optString("url");
        long beginTime = info.optLong("beginTime");
        long endTime = info.optLong("endTime");
        long start = (now - beginTime) * 1000;
        long end = 1000 * (endTime - beginTime);

        if (start < 5000) {
            start = -1;
            end = -1;
        }
        String linkUrl = crawlByLink(null, realPlayUrl);
        if (TextUtils.isEmpty(linkUrl)) {
            return "";
        }
        String ret;
        if (linkUrl.startsWith("{")) {
            ret = linkUrl;
        } else {
            JSONObject headerObj = new JSONObject();
            headerObj.put("User-Agent", HeaderProvider.browserUserAgent());
            ret = buildPlayInfo(linkUrl, !linkUrl.contains("edu_product") ? 0 : 1, start, end, endTime, headerObj);
        }
        return ret;
    }
}
