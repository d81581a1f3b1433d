/*
 * Each start cancels the load before it and takes a new generation id. A background thread fetches
 * the JSON, and every result reaches the callback through post, which drops it once the generation
 * has changed. On success an expiry is scheduled on the main handler. For a login QR, the thread
 * also polls the status endpoint every 2 s until login, expiry or a newer generation.
 */
package lib.base.core.pay;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.starry.base.user.entity.QrCodeDataEntity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.concurrent.atomic.AtomicInteger;

import app.remote.endpoint.ApiEndpoint;
import app.remote.endpoint.HttpClient;
import lib.base.core.user.qrcode.QrCodeCallback;

/**
 * Fetches a QR code from the backend and runs out its time; a login QR's status is also polled
 * until the user has logged in. One QR at a time: a new load or cancel() drops the one before.
 */
public class QrCodeLoader {
    private static final QrCodeLoader INSTANCE = new QrCodeLoader();
    private static final long POLL_MS = 2000L;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The generation id; cancel bumps it, and a posted result or loop round runs only while its id
     * still matches.
     */
    private final AtomicInteger current = new AtomicInteger();

    public static QrCodeLoader getInstance() {
        return INSTANCE;
    }

    /** The pay QR of a product. */
    public void load(String pcode, QrCodeCallback callback, String location, String event) {
        start(ApiEndpoint.API_WXPAY, "pcode=" + encode(pcode) + "&location=" + encode(location) + "&event=" + encode(event), false, callback);
    }

    /** The login QR; onLoginResult(true) follows once it has been scanned to log in. */
    public void loadLogin(String userCode, QrCodeCallback callback, String location, String event) {
        start(ApiEndpoint.API_GET_WX_QRCODE, "userCode=" + encode(userCode) + "&location=" + encode(location) + "&event=" + encode(event), true, callback);
    }

    public void cancel() {
        current.incrementAndGet();
        mainHandler.removeCallbacksAndMessages(null);
    }

    private void start(ApiEndpoint endpoint, String query, boolean login, QrCodeCallback callback) {
        // Cancelling first stops the previous load's timer, queued results and polling, since
        // their id no longer matches.
        cancel();
        final int id = current.get();
        new Thread(() -> {
            QrCodeDataEntity.Data data;
            try {
                JSONObject answer = new JSONObject(HttpClient.get(endpoint.getDefaultURL() + "?" + query, 10000L, 5000L));
                int code = answer.optInt("code");
                if (code != 0) {
                    post(id, () -> callback.onError(code));
                    return;
                }
                JSONObject json = answer.getJSONObject("data");
                // url is required, and a missing one throws, leading to onLoadFailed; expire and
                // ticket are optional, falling back to 0 and "".
                data = new QrCodeDataEntity.Data(json.getString("url"), json.optLong("expire"), json.optString("ticket"));
            } catch (IOException | JSONException e) {
                post(id, callback::onLoadFailed);
                return;
            }
            post(id, () -> callback.onSuccess(new QrCodeDataEntity(data)));
            // With expire 120 the deadline is now plus 120000 ms and a timer fires then; an expire
            // of 0 or less sets no timer and lets the login poll run until login or cancel.
            long deadline = data.getExpire() > 0 ? System.currentTimeMillis() + data.getExpire() * 1000L : Long.MAX_VALUE;
            if (data.getExpire() > 0) {
                mainHandler.postDelayed(() -> {
                    if (id == current.get()) {
                        // Cancelling before onExpired makes the polling loop stop at its next
                        // check.
                        cancel();
                        callback.onExpired();
                    }
                }, data.getExpire() * 1000L);
            }
            // The loop checks the id before sleeping, so a load cancelled during the sleep may
            // still send one request, but its post is dropped.
            while (login && id == current.get() && System.currentTimeMillis() < deadline) {
                try {
                    Thread.sleep(POLL_MS);
                    String url = ApiEndpoint.API_CHECK_LOGIN_STATUS.getDefaultURL() + "?ticket=" + encode(data.getTicket());
                    // A reply without data throws JSONException and is simply asked again on the
                    // next round.
                    if (new JSONObject(HttpClient.get(url, 10000L, 5000L)).getJSONObject("data").optBoolean("login")) {
                        post(id, () -> {
                            cancel();
                            callback.onLoginResult(true);
                        });
                        return;
                    }
                } catch (IOException | JSONException e) {
                    // Asked again on the next round.
                } catch (InterruptedException e) {
                    // An interrupt ends polling with no callback.
                    return;
                }
            }
        }).start();
    }

    /** Runs on the main thread while the load is still the current one. */
    private void post(int id, Runnable action) {
        mainHandler.post(() -> {
            if (id == current.get()) {
                action.run();
            }
        });
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(TextUtils.isEmpty(value) ? "" : value, "UTF-8");
        } catch (IOException e) {
            return "";
        }
    }
}
