package com.quatetec.plugin.spider.channels;

import android.net.Uri;
import android.text.TextUtils;

import com.quatetec.plugin.http.headers.HeaderProvider;
import com.quatetec.plugin.server.Defaults;
import com.quatetec.plugin.spider.base.ChannelSource;
import com.quatetec.plugin.utils.HttpClient;

import java.net.URLEncoder;

public class MstvSource extends ChannelSource {
    private String parsePlayUrl(String id, String serverTime) {
        String playUrlApi = String.format("http://v.mstv.cc/m2o/player/program_xml.php?id=%s&channel_id=%s&time=%s&access_token=", id, id, serverTime);
        String result = httpGet(playUrlApi);
        String[] split = result.split("now_play=\"1\"");
        int pos = split[0].lastIndexOf("http://");
        return split[0].substring(pos).replace("\" display=\"1\"", "").trim();
    }

    private static String httpGet(String url) {
        return HttpClient.get(url, false)
                .connectTimeout(5000)
                .readTimeout(5000)
                .userAgent(HeaderProvider.desktopUserAgent())
                .header("Cookie", "UM_distinctid=YOUR_DISTINCT_ID")
                .header("X-Requested-With", "ShockwaveFlash/30.0.0.134")
                .acceptCharset("UTF-8").body();
    }

    private String fetchServerTime(String id) {
        String getTimeApi = String.format("http://v.mstv.cc/m2o/player/keep_alive.php?extend=&id=%s&time=0&access_token=", id);
        String result = httpGet(getTimeApi);
        String[] split = result.split("current=\"");
        String[] strings = split[1].split("\"");
        return strings[0];
    }

    @Override
    public String crawl(String link) {
        String realUrl = null;
        if (TextUtils.isEmpty(link)) {
            return realUrl;
        }
        try {
            String id = getChannelId(link);
            String serverTime = fetchServerTime(id);
            String playUrl = parsePlayUrl(id, serverTime);
            if (TextUtils.isEmpty(playUrl)) {
                return "";
            }
            Uri playUri = Uri.parse(playUrl);
            String m3u8Host = playUri.getAuthority();
            String topM3u8 = HttpClient.get(playUrl).connectTimeout(5000).readTimeout(5000).userAgent(HeaderProvider.desktopUserAgent()).acceptCharset("UTF-8").body("UTF-8");
            String newM3u8 = "";
            if (!TextUtils.isEmpty(topM3u8) && !topM3u8.contains(".ts?")) {
                for (String line : topM3u8.split("\\n")) {
                    if (line != null && !line.startsWith("#")) {
                        newM3u8 = line;
                        break;
                    }
                }
            }

            // local proxy address
            StringBuilder builder = new StringBuilder().append("http://127.0.0.1:");
            String server = builder.append(Defaults.PROXY_PORT).toString();
            String ret;
            if (!TextUtils.isEmpty(newM3u8)) {
                String tsUrl = "http://" + m3u8Host + playUri.getPath().replace(playUri.getLastPathSegment(), "") + newM3u8;
                ret = server + "/mstv?url=" + URLEncoder.encode(tsUrl);
            } else {
                ret = server + "/mstv?url=" + URLEncoder.encode(playUrl);
            }
            realUrl = ret;
        } catch (Exception e) {
            e.printStackTrace();
            realUrl = "";
        }
        return realUrl;
    }
}
