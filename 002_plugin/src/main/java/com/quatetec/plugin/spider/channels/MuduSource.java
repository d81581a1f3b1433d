package com.quatetec.plugin.spider.channels;

import android.text.TextUtils;

import com.quatetec.plugin.http.headers.HeaderProvider;
import com.quatetec.plugin.spider.base.ChannelSource;
import com.quatetec.plugin.utils.HttpClient;
import com.quatetec.plugin.utils.StringUtils;

import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class MuduSource extends ChannelSource {

    @Override
    public String crawl(String link) {
        String realUrl = null;
        try {
            String id = getChannelId(link);
            boolean isNumberRegex = Pattern.compile("^[0-9]+$").matcher(id).matches();
            if (!isNumberRegex) {
                String channelMap = "qixingguan=190829#chongzhou=99149#qionglai=127399#yongjiaxw=108081";
                for (String channel : channelMap.split("#")) {
                    String[] val = channel.split("=");
                    if (val.length == 2) {
                        if (val[0].equals(id)) {
                            id = val[1];
                            break;
                        }
                    }
                }
            } else {
                String page = HttpClient.get(String.format("http://mudu.tv/watch/%s", id))
                        .userAgent(HeaderProvider.desktopUserAgent())
                        .body();
                id = StringUtils.match(page, "id:\\s*(\\d+),", 1);
            }

            isNumberRegex = Pattern.compile("^[0-9]+$").matcher(id).matches();
            if (isNumberRegex) {
                String result = HttpClient.get(String.format("http://mudu.tv/?a=index&c=show&id=%s&type=mobile", id))
                        .userAgent(HeaderProvider.desktopUserAgent())
                        .body();
                realUrl = StringUtils.match(result, "'(http.+m3u8.+)'", 1);
                if (TextUtils.isEmpty(realUrl)) {
                    String api = String.format("http://mudu.tv/activity/%s/videos?_=%s", id, System.currentTimeMillis());
                    String jsonStr = HttpClient.get(api).userAgent(HeaderProvider.desktopUserAgent()).body();
                    JSONObject json = new JSONObject(jsonStr);
                    JSONArray mobile = json.optJSONArray("internal_mobile");
                    realUrl = mobile == null ? "" : mobile.optJSONObject(0).optString("address");
                    if (TextUtils.isEmpty(realUrl)) {
                        realUrl = json.optJSONArray("internal_pc").optJSONObject(0).optString("address");
                    }
                }
            } else {
                String jsonStr = HttpClient.get(String.format("http://www.muducloud.com/channel/api/get_shared_channel?channel=%s", id))
                        .userAgent(HeaderProvider.desktopUserAgent())
                        .body();
                JSONObject json = new JSONObject(jsonStr);
                realUrl = json.optJSONObject("channel").optString("rtmp_publish_addr");
            }

        } catch (Throwable e) {
            e.printStackTrace();
            realUrl = "";
        }
        return realUrl;
    }
}
