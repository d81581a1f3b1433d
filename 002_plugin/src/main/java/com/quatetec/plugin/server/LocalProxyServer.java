/*
 * start is idempotent and launches one daemon accept loop bound to loopback; each connection gets
 * its own thread running serve, which reads only the request line, pulls out the url query value,
 * fetches it upstream and writes one response before the socket closes. Bodies starting with
 * #EXTM3U pass through absolute so their relative entries point at the upstream host. The started
 * flag is the only shared state.
 */
package com.quatetec.plugin.server;

import com.github.kevinsawicki.http.HttpRequest;
import com.quatetec.plugin.http.headers.HeaderProvider;
import com.quatetec.plugin.utils.PluginLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * The local stream proxy that some sources' addresses go through:
 * http://127.0.0.1:{@link Defaults#PROXY_PORT}/&lt;handler&gt;?url=&lt;encoded address&gt;. It fetches the
 * address and hands the answer back, a playlist with its entries made absolute, so that the player
 * reaches the segments at the stream's own host.
 */
public class LocalProxyServer {
    /**
     * Set before the thread runs and never cleared, so once the accept loop ends, later start
     * calls do nothing.
     */
    private static boolean started;

    public static synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        Thread thread = new Thread(() -> {
            try (ServerSocket server = new ServerSocket(Defaults.PROXY_PORT, 16, InetAddress.getByName("127.0.0.1"))) {
                while (true) {
                    Socket client = server.accept();
                    new Thread(() -> serve(client)).start();
                }
            } catch (IOException e) {
                PluginLogger.i("local proxy stopped: " + e);
            }
        }, "local-proxy");
        thread.setDaemon(true);
        thread.start();
    }

    private static void serve(Socket client) {
        try (Socket socket = client) {
            String request = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)).readLine();
            // Takes the request target from a line like "GET /live.m3u8?url=... HTTP/1.1"; an
            // empty stream gives path "" and so a 404 with no body.
            String path = request == null ? "" : request.split(" ")[1];
            int at = path.indexOf("url=");
            int code = 404;
            byte[] body = new byte[0];
            if (at >= 0) {
                String url = URLDecoder.decode(path.substring(at + 4).split("&")[0], "UTF-8");
                HttpRequest answer = HttpRequest.get(url).userAgent(HeaderProvider.playerUserAgent()).connectTimeout(8000).readTimeout(8000);
                code = answer.code();
                body = answer.bytes();
                String text = new String(body, StandardCharsets.UTF_8);
                if (text.startsWith("#EXTM3U")) {
                    body = absolute(text, url).getBytes(StandardCharsets.UTF_8);
                }
            }
            OutputStream out = socket.getOutputStream();
            // The reason phrase is always OK and the type is always the HLS playlist type,
            // whatever code and body came back.
            out.write(("HTTP/1.1 " + code + " OK\r\nContent-Type: application/vnd.apple.mpegurl\r\nContent-Length: "
                    + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.write(body);
        } catch (Exception e) {
            PluginLogger.i("local proxy: " + e);
        }
    }

    /** The playlist with each entry resolved against its address. */
    static String absolute(String playlist, String base) {
        StringBuilder out = new StringBuilder();
        for (String line : playlist.split("\n")) {
            String entry = line.trim();
            out.append(entry.isEmpty() || entry.startsWith("#") ? entry : URI.create(base).resolve(entry).toString()).append('\n');
        }
        return out.toString();
    }
}
