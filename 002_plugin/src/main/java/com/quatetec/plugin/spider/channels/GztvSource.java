package com.quatetec.plugin.spider.channels;

import com.quatetec.plugin.http.headers.HeaderProvider;
import com.quatetec.plugin.spider.base.ChannelSource;
import com.quatetec.plugin.utils.HttpClient;

import org.json.JSONObject;

public class GztvSource extends ChannelSource {
    @Override
    public String crawl(String link) {
        String strUrl = null;
        try {
            String id = getChannelId(link);
            String result = HttpClient.get(String.format("https://www.gztv.com/gztv/api/tv/%s", id)).userAgent(HeaderProvider.mobileUserAgent()).body();
            JSONObject obj = new JSONObject(result);
            strUrl = obj.optString("data");

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return strUrl;
    }
}
