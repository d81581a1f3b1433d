package com.quatetec.plugin.spider.channels;

import com.quatetec.plugin.http.headers.HeaderProvider;
import com.quatetec.plugin.spider.base.SourceBase;
import com.quatetec.plugin.utils.HttpClient;
import com.quatetec.plugin.utils.StringUtils;

public class XntvSource extends SourceBase {
    @Override
    public String crawl(String link) {
        String strUrl = null;
        try {
            String webPage = HttpClient.get(String.format("https://www.xntv.tv/%s", getChannelId(link)))
                    .userAgent(HeaderProvider.browserUserAgent()).connectTimeout(5000).readTimeout(5000).body();
            String addressPart = StringUtils.match(webPage, "https(.*?).m3u8", 1);
            String url = "https" + addressPart + ".m3u8";
            strUrl = fetchWithUserAgent(url, HeaderProvider.browserUserAgent());

        } catch (Throwable e) {

        }
        return strUrl;
    }
}
