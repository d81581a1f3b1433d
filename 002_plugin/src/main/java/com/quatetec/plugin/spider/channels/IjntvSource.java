package com.quatetec.plugin.spider.channels;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.quatetec.plugin.http.headers.HeaderProvider;
import com.quatetec.plugin.spider.base.ChannelSource;
import com.quatetec.plugin.spider.base.SourceBase;
import com.quatetec.plugin.utils.HttpClient;
import com.quatetec.plugin.utils.StringUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class IjntvSource extends SourceBase {
    private String channelTemplate = "http://pmobile.ijntv.cn//ijntv2/channel.php?channel_id=5,6,7,8,9,10,11,13,211,14,44,212&count=20&app_version=2.2.3&system_version=11&appid=YOUR_APP_ID&device_token=%s&package_name=com.hoge.android.jinan&phone_models=%s&client_id_android=%s&appkey=YOUR_APP_KEY&language=Chinese&client_type=android&version=2.2.3&offset=0";
    @Override
    public String crawl(String link) {
        String strUrl = "";
        String id = getChannelId(link);
        try {
            String model = Build.MODEL;
            if (TextUtils.isEmpty(model)) {
                model = "SM-G9960mn";
            }
            String deviceToken = StringUtils.md5(System.currentTimeMillis() + "mmn" + model + "-" + System.currentTimeMillis());
            String clientId = StringUtils.md5(System.currentTimeMillis() + "kandroidxs");
            String channelUrl = String.format(channelTemplate, deviceToken, model, clientId);
            String result = HttpClient.get(channelUrl)
                    .userAgent(HeaderProvider.appUserAgent())
                    .body("UTF-8");
            JSONArray array = new JSONArray(result);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                if (TextUtils.equals(id, obj.getString("id"))) {
                    String playAddr = obj.optString("m3u8");
                    HashMap<String, String> headers = new HashMap();
                    headers.put("User-Agent", HeaderProvider.playerUserAgent());
                    strUrl = fetchWithHeaders(playAddr, headers);
                    return strUrl;
                }
            }

        } catch (Exception e) {
            ChannelSource.log("fail=" + Log.getStackTraceString(e));
        }
        return strUrl;
    }
}
