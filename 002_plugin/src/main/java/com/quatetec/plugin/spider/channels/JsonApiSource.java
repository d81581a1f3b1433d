package com.quatetec.plugin.spider.channels;

import com.quatetec.plugin.http.headers.HeaderProvider;
import com.quatetec.plugin.spider.base.SourceBase;
import com.quatetec.plugin.utils.HttpClient;
import com.quatetec.plugin.utils.StringUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class JsonApiSource extends SourceBase {
    private String channelCache = "";
    @Override
    public String crawl(String link) {
        String strUrl = "";
        try {
            String channelUrl = StringUtils.decode("") + "" + System.currentTimeMillis() / 1000;
            channelCache = HttpClient.get(channelUrl).userAgent(HeaderProvider.appUserAgent()).body();
            String id = getChannelId(link);
            String apiId = "";

            String[] entries = channelCache.split(",");
            for (String entry : entries) {
                if (entry.split("#")[0].equalsIgnoreCase(id)) {
                    apiId = entry.split("#")[1];
                    break;
                }
            }

            String jsonInfoUrl = "";
            String result = HttpClient.get(String.format(jsonInfoUrl, apiId).trim()).userAgent(HeaderProvider.appUserAgent()).body();
            JSONObject obj = new JSONObject(result);
            String address = obj.optString("address");
            HashMap<String, String> headers = new HashMap();
            headers.put("User-Agent", HeaderProvider.appUserAgent());
            strUrl = fetchWithHeaders(address, headers);

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return strUrl;
    }
}
