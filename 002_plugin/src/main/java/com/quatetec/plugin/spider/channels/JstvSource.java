package com.quatetec.plugin.spider.channels;

import com.quatetec.plugin.spider.base.SourceBase;
import com.quatetec.plugin.utils.StringUtils;

import java.util.HashMap;

public class JstvSource extends SourceBase {
    private String genXcdnToken(String id) {
        String streamId = "/livezhuzhan/" + id + ".m3u8";
        long tokenTime = System.currentTimeMillis() + 5;
        String source = "YOUR_SIGN_SECRET&" + tokenTime + "&" + streamId;
        String hex = StringUtils.md5(source);
        return hex.substring(12, 20) + tokenTime;
    }

    @Override
    public String crawl(String link) {
        String id = getChannelId(link);
        String realUrl = null;
        try {
            String url = String.format("https://live-hls.jstv.com/livezhuzhan/%s.m3u8?upt=%s", id, genXcdnToken(id));
            HashMap<String, String> headers = new HashMap<>();
            headers.put("User-Agent", "Mozilla/5.0 (Windows NT 6.1)");
            headers.put("Referer", "http://live.jstv.com/");
            realUrl = fetchWithHeaders(url, headers);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return realUrl;
    }
}
