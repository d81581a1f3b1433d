package com.quatetec.plugin.spider.base;

import android.content.Context;
import android.net.Uri;

import com.quatetec.plugin.spider.SpiderConfig;
import com.quatetec.plugin.utils.HttpClient;
import com.quatetec.plugin.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** A TV site's source: links are "<scheme>://<channel id>". */
public abstract class SourceBase extends Crawler {

    public String getChannelId(String link) {
        return link.substring(link.indexOf("://") + 3);
    }

    /** Fetches the playlist with the headers; play info that plays it with them, "" when it is no playlist. */
    public String fetchWithHeaders(String url, Map<String, String> headers) {
        try {
            if (!StringUtils.isValidPlaylist(HttpClient.get(url).headers(headers).connectTimeout(5000).readTimeout(5000).body())) {
                return "";
            }
            return buildPlayInfo(url, 2, -1, -1, -1, new JSONObject(headers));
        } catch (Exception e) {
            return "";
        }
    }

    public String fetchWithUserAgent(String url, String userAgent) {
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", userAgent);
        return fetchWithHeaders(url, headers);
    }

    /** The play info LivePlayController.ParseTask reads; player 2 leaves the decoder to the controller. */
    public String buildPlayInfo(String url, int player, long seekToMs, long durationMs, long endTime, JSONObject headers) throws JSONException {
        return new JSONObject().put("url", url).put("player", player).put("seekTo", seekToMs)
                .put("duration", durationMs).put("endTime", endTime).put("headers", headers).toString();
    }

    /** The site's root address, e.g. http://host/ for http://host/a/b.m3u8. */
    public String getReferer(String url) {
        Uri uri = Uri.parse(url);
        return uri.getScheme() + "://" + uri.getAuthority() + "/";
    }

    /** An API address on the spider's backend for a channel, at a time (seconds) when time >= 0, with key=value when given. */
    public String buildApiUrl(Context context, String apiPath, String id, String key, String value, long time) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        if (time >= 0) {
            params.put("time", String.valueOf(time));
        }
        if (key != null) {
            params.put(key, value);
        }
        return appendParams(SpiderConfig.domain + apiPath, params);
    }

    public String appendParams(String url, Map<String, String> params) {
        StringBuilder sb = new StringBuilder(url);
        for (Map.Entry<String, String> e : params.entrySet()) {
            sb.append(sb.indexOf("?") < 0 ? '?' : '&').append(e.getKey()).append('=')
                    .append(StringUtils.encode(e.getValue() == null ? "" : e.getValue()));
        }
        return sb.toString();
    }
}
