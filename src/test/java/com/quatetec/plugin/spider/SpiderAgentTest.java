package com.quatetec.plugin.spider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quatetec.plugin.utils.AppContext;

import org.json.JSONObject;
import com.github.kevinsawicki.http.HttpRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;

import app.core.common.utils.SdkInitializer;
import standin.tvsites.TvSitesStandIn;

@RunWith(RobolectricTestRunner.class)
public class SpiderAgentTest {
    private static final String CDN = "http://cdn.tvsites.example/";
    private static final String PROXY = "http://127.0.0.1:9978/";

    @Test
    public void eachSourceResolvesItsLinksAtItsSite() throws Exception {
        TvSitesStandIn.start();
        // The sites start before the SDK is initialised and before any crawl.
        SdkInitializer.init(RuntimeEnvironment.getApplication());
        String[][] cases = {
                {"dsj://GYBTV", CDN + "gybtv/GYBTV.m3u8"},
                {"dsj://fjtv1", PROXY + "dsj_proxy.m3u8?url=" + URLEncoder.encode(CDN + "fjtv/fjtv1.m3u8", "UTF-8")},
                {"dsj://lb_movie@1700000000", CDN + "lunbo/movie.m3u8 seekTo=600000"},
                {"cbg://chongqingws", PROXY + "cbgsjtv.m3u8?url=" + URLEncoder.encode(CDN + "cbg/7.m3u8", "UTF-8")},
                {"gztv://xwpd", CDN + "gztv/xwpd.m3u8"},
                {"ijntv://5", CDN + "ijntv/5.m3u8 User-Agent=Lavf/58.29.100"},
                {"jstv://jsws", "https://live-hls.jstv.com/livezhuzhan/jsws.m3u8?upt= Referer=http://live.jstv.com/"},
                {"mstv://12", PROXY + "mstv?url=" + URLEncoder.encode(CDN + "mstv/12.m3u8", "UTF-8")},
                {"mudu://190829", CDN + "mudu/190829.m3u8?auth=1"},
                {"mudu://qixingguan", CDN + "mudu/190829.m3u8?auth=1"},
                {"sytv://1", CDN + "sytv/1.m3u8"},
                {"xntv://xnzh", "https://cdn.tvsites.example/xntv/xnzh.m3u8 User-Agent=" + com.quatetec.plugin.http.headers.HeaderProvider.browserUserAgent()},
                {"zunyi://3", CDN + "zunyi/3.m3u8 Referer=http://cdn.tvsites.example/"},
        };
        for (String[] c : cases) {
            // The input address is the assert message, so a mismatch names its case.
            assertEquals(c[0], c[1], describe(SpiderAgent.crawl(AppContext.getContext(), c[0]), c[1]));
        }

        // The local proxy hands the playlist on with its segments at the stream's own host
        String playlist = HttpRequest.get(SpiderAgent.crawl(AppContext.getContext(), "mstv://12")).body();
        assertTrue(playlist, playlist.matches("(?s)#EXTM3U.*\nhttp://cdn\\.tvsites\\.example/mstv/\\d+\\.ts\\?seq=\\d+\n"));
    }

    /** A plain address as it is; play info as its url (cut to the expected length) and the field the case names. */
    private static String describe(String result, String expected) throws Exception {
        // Null, or anything not starting with {, is a plain address and is compared as it is.
        if (result == null || !result.startsWith("{")) {
            return result;
        }
        JSONObject info = new JSONObject(result);
        String[] parts = expected.split(" ");
        String url = info.getString("url");
        // The URL is cut to the expected URL's length, so a value after the cut is ignored. The
        // jstv case expects "...jsws.m3u8?upt=" and keeps only that much of the returned URL.
        String out = url.substring(0, Math.min(url.length(), parts[0].length()));
        if (parts.length > 1) {
            // The key before = is looked up in the info itself first, as seekTo is, and otherwise
            // in its headers object, as User-Agent or Referer are.
            String key = parts[1].split("=")[0];
            out += " " + key + "=" + (info.has(key) ? info.get(key) : info.getJSONObject("headers").get(key));
        }
        return out;
    }
}
