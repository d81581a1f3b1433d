package com.quatetec.plugin.spider.channels;

import com.quatetec.plugin.http.headers.HeaderProvider;
import com.quatetec.plugin.spider.base.SourceBase;
import com.quatetec.plugin.utils.AppContext;
import com.quatetec.plugin.utils.HttpClient;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZunyiSource extends SourceBase {
    @Override
    public String crawl(String link) {
        String strUrl = null;
        String id = getChannelId(link);
        try {
            String result = HttpClient.get(String.format(Locale.CHINA, "http://mapi.zunyifb.com/api/v1/program.php?zone=0&channel_id=%s", id)).body();
            JSONArray array = new JSONArray(result);
            long now = AppContext.now() / 1000;
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                long startTime = obj.optLong("start_time");
                long endTime = obj.optLong("end_time");
                String url = obj.optString("m3u8");
                if (startTime <= now && now < endTime) {
                    JSONObject extras = new JSONObject();
                    extras.put("User-Agent", HeaderProvider.browserUserAgent());
                    String referer = getReferer(url);
                    extras.put("Referer", referer);
                    return buildPlayInfo(url, 0, -1, -1, -1, extras);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            return strUrl;
        }
        return "";
    }
}
