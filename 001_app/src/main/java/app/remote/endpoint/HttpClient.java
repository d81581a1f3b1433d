package app.remote.endpoint;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Blocking HTTP requests to the app's backend. */
public class HttpClient {

    /** GETs the URL and returns the body as UTF-8 text; a status other than 2xx is an IOException. */
    public static String get(String url, long connectTimeoutMs, long readTimeoutMs) throws IOException {
        return new String(getBytes(url, connectTimeoutMs, readTimeoutMs), "UTF-8");
    }

    /** GETs the URL and returns the body as it came (protobuf bodies). */
    public static byte[] getBytes(String url, long connectTimeoutMs, long readTimeoutMs) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout((int) connectTimeoutMs);
            connection.setReadTimeout((int) readTimeoutMs);
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            }
        } finally {
            connection.disconnect();
        }
    }
}
