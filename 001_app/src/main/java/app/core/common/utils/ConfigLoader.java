/*
 * Fetches the endpoint's config document on a new thread for each load call, parses it as JSON and
 * hands the result to ConfigHolder on the main thread.
 */
package app.core.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import app.remote.endpoint.ApiEndpoint;
import app.remote.endpoint.HttpClient;
import shared.common.app.util.ConfigHolder;

/** Loads the app's config document from the backend in the background and hands it to ConfigHolder. */
public class ConfigLoader {
    private static final ConfigLoader INSTANCE = new ConfigLoader();

    public static ConfigLoader getInstance() {
        return INSTANCE;
    }

    public void load(Context context, ApiEndpoint endpoint) {
        new Thread(() -> {
            try {
                JSONObject loaded = new JSONObject(HttpClient.get(endpoint.getDefaultURL(), 10000L, 5000L));
                new Handler(Looper.getMainLooper()).post(() -> ConfigHolder.getInstance().update(loaded));
            } catch (Exception e) {
                // A timeout, a non-2xx status or a body that isn't JSON lands here and is only
                // logged, so ConfigHolder keeps whatever it held before.
                Log.w("ConfigLoader", "config not loaded: " + e);
            }
        }).start();
    }
}
