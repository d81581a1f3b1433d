/*
 * Channel lines of the form "source id address" are read from the data file into a per-source map,
 * skipping lines that start with '#' or lack exactly three fields. The host of each address joins
 * the fixed site list, so the generated certificate names every host. start() then brings up three
 * things on loopback: the HTTP server, the HTTPS server keyed by keytool's output, and a CONNECT
 * relay that pipes each tunnel to the HTTPS server on daemon threads. Only after that does it
 * switch HttpsURLConnection's default factory to one trusting just that certificate and set the
 * proxy properties; the tvsites.standin property makes later calls return at once. answer() picks
 * a reply by host, building JSON, XML or HTML from the channel map. Any other host gets a
 * one-segment m3u8 when its host and path match a channel address, and every unmatched request
 * gets 404 "not found".
 */
package standin.tvsites;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the TV stations' sites the stream sources call (they can't be reached from here): answers each
 * site's requests (JSON, HTML, m3u8) from the channels in stubs/data/tvsites.txt. start() points this JVM's
 * standard proxy settings at it: http goes to an HttpServer, https through a CONNECT tunnel to an HttpsServer
 * whose self-signed certificate (made with keytool at start) this JVM alone trusts.
 */
public class TvSitesStandIn {
    private static final String[] SITES = {"gslb.example", "mapi.cbg.cn", "sttv2-api.cutv.com", "www.gztv.com",
            "pmobile.ijntv.cn", "live-hls.jstv.com", "v.mstv.cc", "mudu.tv", "www.sytv.net.cn", "www.xntv.tv", "mapi.zunyifb.com"};
    /** source -> channel id -> stream address */
    private static final Map<String, Map<String, String>> channels = new HashMap<>();

    public static synchronized void start() throws Exception {
        if (System.getProperty("tvsites.standin") != null) {
            return;
        }
        Set<String> hosts = new LinkedHashSet<>(List.of(SITES));
        for (String line : Files.readAllLines(new File("stubs/data/tvsites.txt").toPath())) {
            String[] f = line.trim().split("\\s+");
            if (f.length == 3 && !f[0].startsWith("#")) {
                channels.computeIfAbsent(f[0], k -> new HashMap<>()).put(f[1], f[2]);
                hosts.add(URI.create(f[2]).getHost());
            }
        }
        InetAddress loopback = InetAddress.getLoopbackAddress();
        HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        http.createContext("/", TvSitesStandIn::answer);
        http.start();

        File store = File.createTempFile("tvsites", ".p12");
        store.delete();
        List<String> san = new ArrayList<>();
        for (String host : hosts) {
            san.add("dns:" + host);
        }
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg", "RSA",
                "-alias", "tvsites", "-dname", "CN=tvsites", "-validity", "2", "-storetype", "PKCS12", "-keystore", store.getPath(),
                "-storepass", "tvsites", "-ext", "SAN=" + String.join(",", san)).redirectErrorStream(true).start();
        keytool.getInputStream().readAllBytes();
        keytool.waitFor();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, "tvsites".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "tvsites".toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keys);
        // The JDK's own TLS, as the start command has it, whichever provider the device adds later
        SSLContext server = SSLContext.getInstance("TLS", "SunJSSE");
        server.init(kmf.getKeyManagers(), null, null);
        SSLContext client = SSLContext.getInstance("TLS", "SunJSSE");
        client.init(null, tmf.getTrustManagers(), null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(server));
        https.createContext("/", TvSitesStandIn::answer);
        https.start();

        ServerSocket tunnel = new ServerSocket(0, 50, loopback);
        thread(() -> {
            while (true) {
                Socket s = tunnel.accept();
                thread(() -> connect(s, https.getAddress().getPort()));
            }
        });
        HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
        System.setProperty("http.proxyHost", loopback.getHostAddress());
        System.setProperty("http.proxyPort", String.valueOf(http.getAddress().getPort()));
        System.setProperty("https.proxyHost", loopback.getHostAddress());
        System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
        System.setProperty("tvsites.standin", "on");
    }

    /** A CONNECT request: answers 200 and then relays the bytes both ways to the HttpsServer. */
    private static void connect(Socket client, int port) throws Exception {
        InputStream in = client.getInputStream();
        StringBuilder head = new StringBuilder();
        while (!head.toString().endsWith("\r\n\r\n")) {
            int c = in.read();
            if (c < 0) {
                client.close();
                return;
            }
            head.append((char) c);
        }
        Socket server = new Socket(InetAddress.getLoopbackAddress(), port);
        client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
        thread(() -> pipe(server.getInputStream(), client.getOutputStream(), client));
        pipe(in, server.getOutputStream(), server);
    }

    private static void pipe(InputStream in, OutputStream out, Socket closeAfter) throws Exception {
        try {
            in.transferTo(out);
        } finally {
            closeAfter.close();
        }
    }

    private interface Job {
        void run() throws Exception;
    }

    private static void thread(Job job) {
        Thread t = new Thread(() -> {
            try {
                job.run();
            } catch (Exception ignored) {
            }
        });
        t.setDaemon(true);
        t.start();
    }

    private static void answer(HttpExchange ex) throws java.io.IOException {
        URI uri = ex.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host").split(":")[0];
        Map<String, String> q = new HashMap<>();
        if (uri.getRawQuery() != null) {
            for (String p : uri.getRawQuery().split("&")) {
                String[] kv = p.split("=", 2);
                q.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        String path = uri.getPath();
        long now = System.currentTimeMillis() / 1000;
        String body = null;
        String stream;
        switch (host) {
            case "gslb.example":
                if (path.equals("/gslb/live") && (stream = stream("dsj", q.get("id"))) != null) {
                    ex.getResponseHeaders().add("Location", stream);
                    ex.sendResponseHeaders(302, -1);
                    ex.close();
                    return;
                }
                long t = q.containsKey("time") ? Long.parseLong(q.get("time")) : now;
                if (path.equals("/gslb/lunbo") && (stream = stream("dsj", q.get("id"))) != null) {
                    body = "{\"data\":{\"url\":\"" + stream + "\",\"beginTime\":" + (t - 600) + ",\"endTime\":" + (t + 3000) + "}}";
                }
                break;
            case "mapi.cbg.cn":
                if ((stream = stream("cbg", q.get("id"))) != null) {
                    body = "{\"data\":{\"url\":\"" + stream.replace("/", "\\/") + "\"}}";
                }
                break;
            case "sttv2-api.cutv.com":
                if (path.endsWith("/getIP.php")) {
                    body = "{\"ip\":\"127.0.0.1\",\"data\":[\"" + java.util.Base64.getEncoder().encodeToString(new byte[16]) + "\"]}";
                } else if ((stream = stream("cutv", q.get("gid"))) != null) {
                    body = "{\"data\":{\"liveurl\":\"" + stream + "\"}}";
                }
                break;
            case "www.gztv.com":
                if ((stream = stream("gztv", last(path))) != null) {
                    body = "{\"data\":\"" + stream + "\"}";
                }
                break;
            case "pmobile.ijntv.cn":
                List<String> list = new ArrayList<>();
                channels.getOrDefault("ijntv", Map.of()).forEach((id, s) -> list.add("{\"id\":\"" + id + "\",\"m3u8\":\"" + s + "\"}"));
                body = "[" + String.join(",", list) + "]";
                break;
            case "v.mstv.cc":
                if (path.endsWith("/keep_alive.php")) {
                    body = "<keep_alive current=\"" + now + "\"/>";
                } else if ((stream = stream("mstv", q.get("id"))) != null) {
                    body = "<program><item url=\"" + stream + "\" display=\"1\" now_play=\"1\"/></program>";
                }
                break;
            case "mudu.tv":
                if (path.startsWith("/watch/") && stream("mudu", last(path)) != null) {
                    body = "<script>var room = {id: " + last(path) + ", name: 'live'};</script>";
                } else if ((stream = stream("mudu", q.get("id"))) != null) {
                    body = "<video src='" + stream + "'></video>";
                }
                break;
            case "www.sytv.net.cn":
                if ((stream = stream("sytv", path.replaceAll(".*video_zhibo-(.*)\\.html", "$1"))) != null) {
                    body = "<script>\nplayer.setup({\n  video: {url: '" + stream + "', type: 'hls'}\n});\n</script>";
                }
                break;
            case "www.xntv.tv":
                if ((stream = stream("xntv", last(path))) != null) {
                    body = "<html><video src=\"" + stream + "\"></video></html>";
                }
                break;
            case "mapi.zunyifb.com":
                if ((stream = stream("zunyi", q.get("channel_id"))) != null) {
                    body = "[{\"start_time\":" + (now - 1800) + ",\"end_time\":" + (now + 1800) + ",\"m3u8\":\"" + stream + "\"}]";
                }
                break;
            default:
                // A stream address of the data (query aside): a live playlist
                for (Map<String, String> site : channels.values()) {
                    for (String s : site.values()) {
                        URI u = URI.create(s);
                        if (host.equals(u.getHost()) && path.equals(u.getPath())) {
                            body = "#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:" + now / 10 + "\n#EXTINF:10,\n"
                                    + now / 10 + ".ts?seq=" + now / 10 + "\n";
                        }
                    }
                }
        }
        byte[] bytes = (body == null ? "not found" : body).getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    private static String stream(String source, String id) {
        return channels.getOrDefault(source, Map.of()).get(id);
    }

    private static String last(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
