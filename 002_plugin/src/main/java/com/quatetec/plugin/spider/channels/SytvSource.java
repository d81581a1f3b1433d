package com.quatetec.plugin.spider.channels;

import com.quatetec.plugin.http.headers.HeaderProvider;
import com.quatetec.plugin.spider.base.ChannelSource;
import com.quatetec.plugin.utils.HttpClient;

public class SytvSource extends ChannelSource {
    @Override
    public String crawl(String link) {
        String strUrl = "";
        try {

            String result = HttpClient.get(String.format("http://www.sytv.net.cn/video_zhibo-%s.html", getChannelId(link)))
                    .userAgent(HeaderProvider.browserUserAgent())
                    .accept("text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8")
                    .connectTimeout(5000).readTimeout(5000).body();
            String matchStr = "url:";
            String[] parts = result.split("  video:");
            strUrl = parts[1].split("\\);")[0].split(matchStr)[1].split(",")[0].replaceAll("'", "").replaceAll(" ", "");
        } catch (Throwable e) {

        }
        return strUrl;
    }
}
