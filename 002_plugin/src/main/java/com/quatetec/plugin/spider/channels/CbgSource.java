package com.quatetec.plugin.spider.channels;

import android.text.TextUtils;
import android.webkit.URLUtil;

import com.quatetec.plugin.http.headers.HeaderProvider;
import com.quatetec.plugin.server.Defaults;
import com.quatetec.plugin.spider.base.ChannelSource;
import com.quatetec.plugin.utils.HttpClient;
import com.quatetec.plugin.utils.StringUtils;

import java.net.URLEncoder;

public class CbgSource extends ChannelSource {

    private String fetchRedirectUrl(String url) {
        String result = "";
        try {
            String page = HttpClient.get(url)
                    .userAgent(HeaderProvider.appUserAgent())
                    .connectTimeout(5000).readTimeout(5000)
                    .referer("http://mapi.cbg.cn/live/list/cqweb")
                    .body();
            result = StringUtils.match(page, "\"(http:.+?)\"", 1).replaceAll("\\\\", "");
        } catch (Exception ignored) {
        }
        return result;
    }

    @Override
    public String crawl(String link) {
        try {
            String key = getChannelId(link);
            String quality = "";
            String[] split = key.split("#");
            if (split.length == 2) {
                key = split[0];
                quality = split[1];
            }
            String cqMapStr = "chongqingws=7#chongqingxw=9#chongqingys=194#chongqingds=198#chongqingss=206" +
                    "#chongqingyl=200#chongqinggg=208#chongqingse=210#chongqingkj=196#chongqingsh=202" +
                    "#chongqingyd=204#chongqingsc=35#chongqingqm=192#chongqinggj=637#chongqingjc=633#chongqingdy=669" +
                    "#yongchuanzh=258#kaizhouzh=268" +
                    "#bananzh=276" +
                    "#nanchuanzh=298" +
                    "#dianjiangzh=329" +
                    "#wulongzh=357" +
                    "#bishanzh=411" +
                    "#wanzhouzh=232";
            for (String t : cqMapStr.split("#")) {
                if (t.startsWith(key)) {
                    key = t.split("=")[1];
                    break;
                }
            }
            String ret = fetchRedirectUrl(String.format("http://mapi.cbg.cn/live/detail?id=%s&redirectUrl=%s", key, URLEncoder.encode("http:\\/\\/mapi.cbg.cn/live/list/cqweb")));
            if (!URLUtil.isNetworkUrl(ret)) {
                ret = fetchRedirectUrl(key);
            }

            if (TextUtils.isEmpty(ret)) {
                return "";
            }
            // local proxy address
            StringBuilder builder = new StringBuilder().append("http://127.0.0.1:");
            String server = builder.append(Defaults.PROXY_PORT).toString();
            ret = server + "/cbgsjtv.m3u8?url=" + URLEncoder.encode(ret);
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
