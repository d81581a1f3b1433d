package app.core.common.utils;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import app.remote.endpoint.ApiEndpoint;
import app.remote.endpoint.HttpClient;

/** Loads the app's config document from the backend in the background. */
public class ConfigLoader {
    private static final ConfigLoader INSTANCE = new ConfigLoader();
    private volatile JSONObject config;

    public static ConfigLoader getInstance() {
        return INSTANCE;
    }

    public void load(Context context, ApiEndpoint endpoint) {
        new Thread(() -> {
            try {
                config = new JSONObject(HttpClient.get(endpoint.getDefaultURL(), 10000L, 5000L));
            } catch (Exception e) {
                Log.w("ConfigLoader", "config not loaded: " + e);
            }
        }).start();
    }
}
