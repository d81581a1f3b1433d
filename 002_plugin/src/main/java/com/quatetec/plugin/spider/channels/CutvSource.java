package com.quatetec.plugin.spider.channels;

import android.util.Base64;

import com.quatetec.plugin.http.headers.HeaderProvider;
import com.quatetec.plugin.spider.base.ChannelSource;
import com.quatetec.plugin.utils.AppContext;
import com.quatetec.plugin.utils.HttpClient;
import com.quatetec.plugin.utils.StringUtils;

import org.json.JSONObject;

public class CutvSource extends ChannelSource {

    private String signStreamUrl(String source, String encryptData, String ip) {
        long timestamp = 2 * 3600;
        timestamp += System.currentTimeMillis() / 1000;
        String timeHex = Long.toHexString(timestamp);
        String uri = source.substring(source.indexOf("hls.cutv.com") + "hls.cutv.com".length());
        byte[] bytes = Base64.decode(encryptData.getBytes(), Base64.NO_WRAP);
        byte[] data = AppContext.decrypt(bytes, "YOUR_AES_KEY".getBytes(), "0102030405060708".getBytes());
        String sign = StringUtils.md5(ip
                + new String(data)
                + "YOUR_SIGN_SALT"
                + uri
                + timeHex);
        source += "?sign=" + sign + "&t=" + timeHex;
        return source;
    }

    @Override
    public String crawl(String link) {
        String realUrl = null;
        try {
            String id = getChannelId(link);
            String webPage = HttpClient.get(String.format("https://sttv2-api.cutv.com/api/getlivedetail.php?gid=%s&type=hdtv", id)).userAgent(HeaderProvider.browserUserAgent()).body();
            JSONObject detail = new JSONObject(webPage);
            String source = detail.optJSONObject("data").optString("liveurl");

            webPage = HttpClient.get("https://sttv2-api.cutv.com/api/getIP.php").userAgent(HeaderProvider.browserUserAgent()).body();
            JSONObject ipInfo = new JSONObject(webPage);
            String ip = ipInfo.optString("ip");
            String encryptData = ipInfo.optJSONArray("data").optString(0);
            realUrl = signStreamUrl(source, encryptData, ip);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return realUrl;

    }
}
