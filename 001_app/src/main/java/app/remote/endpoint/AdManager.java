package app.remote.endpoint;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;

import api.live.Advertisement;
import okhttp3.HttpUrl;
import okhttp3.Request;

/** The ad and endpoint layer; its config names the document the app's settings are loaded from. */
public class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    /** Nothing to prepare: requests are built from ApiEndpoint when asked for. */
    public void init(Context context) {
    }

    public ApiEndpoint getConfig() {
        return ApiEndpoint.API_Document;
    }

    /** The ad of a position, for the user's code, tagged with where and why it is asked. */
    public Request buildRequest(String adPosition, String userCode, String location, String event) {
        return get(ApiEndpoint.API_ADS, "position", adPosition, "userCode", userCode, "location", location, "event", event);
    }

    /** The H5 pay page of the right-hand ad's product, for a logged-in user. */
    public Request buildRightAdRequest(String adcode, String location, String event) {
        return get(ApiEndpoint.API_WECHAT_PAY_URL, "pcode", adcode, "location", location, "event", event);
    }

    /** A login QR that leads on to the right-hand ad's product. */
    public Request buildLoginQrRequest(String userCode, String adcode, String location, String event) {
        return get(ApiEndpoint.API_GET_WX_QRCODE, "userCode", userCode, "adcode", adcode, "location", location, "event", event);
    }

    /** Loads the right-hand ad slot's ad on a worker; the callback gets it on the main thread, unless it can't be had. */
    public void loadRightAd(final RightAdCallback callback) {
        new Thread(() -> {
            try {
                Advertisement.RightAd ad = Advertisement.RightAd.parseFrom(HttpClient.getBytes(ApiEndpoint.API_ADS.getDefaultURL() + "?position=rightAd", 10000L, 5000L));
                new Handler(Looper.getMainLooper()).post(() -> callback.onRightAd(ad));
            } catch (IOException e) {
                Log.w("AdManager", "right ad not loaded: " + e);
            }
        }).start();
    }

    public interface RightAdCallback {
        void onRightAd(Advertisement.RightAd ad);
    }

    private static Request get(ApiEndpoint endpoint, String... query) {
        HttpUrl.Builder url = HttpUrl.get(endpoint.getDefaultURL()).newBuilder();
        for (int i = 0; i < query.length; i += 2) {
            url.addQueryParameter(query[i], query[i + 1] == null ? "" : query[i + 1]);
        }
        return new Request.Builder().url(url.build()).build();
    }
}
