package app.remote.endpoint;

import android.content.Context;

import okhttp3.OkHttpClient;

/** Sets up the HTTP client that the app's asynchronous requests go through. */
public class DeviceInitializer {
    private static OkHttpClient client;

    public static void init(Context context) {
        if (client == null) {
            client = new OkHttpClient();
        }
    }
}
