package app.remote.endpoint;

import android.content.Context;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Sets up the HTTP client that the app's asynchronous requests go through. */
public class DeviceInitializer {
    private static OkHttpClient client;

    public static void init(Context context) {
        if (client == null) {
            client = new OkHttpClient();
        }
    }

    /** Sends the request on the client's threads; the callback hears on one of them. */
    public static void request(Request request, final Callback callback) {
        init(null);
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    callback.onResult(call, response);
                } finally {
                    response.close();
                }
            }
        });
    }

    public interface Callback {
        void onFailure(Call call, IOException e);

        void onResult(Call call, Response response);
    }
}
