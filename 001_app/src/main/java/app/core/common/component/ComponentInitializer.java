package app.core.common.component;

import android.content.Context;
import android.os.Process;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.remote.endpoint.ApiEndpoint;
import shared.common.app.util.LoginInfoProvider;

/** Sets up the app's components after the SDKs; sends the app's log when support asks for it. */
public class ComponentInitializer {
    /** The components need nothing at start: the log upload reads what it sends when asked. */
    public static void init(Context context) {
    }

    /** Posts the device's details and this process's recent log to the report endpoint, on a worker thread. */
    public static void uploadLog() {
        new Thread(() -> {
            String report = LoginInfoProvider.infoText() + "\n" + readLog();
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(ApiEndpoint.API_Report.getDefaultURL()).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(report.getBytes(StandardCharsets.UTF_8));
                }
                Log.i("ComponentInitializer", "log upload: HTTP " + connection.getResponseCode());
                connection.disconnect();
            } catch (IOException e) {
                Log.w("ComponentInitializer", "log not uploaded: " + e);
            }
        }).start();
    }

    /** The last lines this process logged, or nothing where the log can't be read. */
    private static String readLog() {
        try {
            java.lang.Process logcat = Runtime.getRuntime().exec(new String[]{"logcat", "-d", "-t", "500", "--pid=" + Process.myPid()});
            try (InputStream in = logcat.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8");
            }
        } catch (IOException e) {
            return "";
        }
    }
}
