/*
 * Routes each request to a loopback HttpServer in handle by its path, and builds each answer from
 * the JSON that start reads once: protobuf bytes for channel, program, source, Olympic, schedule,
 * product and ad data, and JSON for config, QR, pay-page and login answers. The handler, start,
 * setLoggedIn and lastReport share the static data, base, loggedIn and lastReport fields, so start
 * must run before the first request. An unknown path or channel pid gets HTTP 404, an unknown
 * product code gets a JSON code of 404 under HTTP 200, and any other exception gets HTTP 500.
 */
package standin.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import api.live.Advertisement;
import api.live.Channel;
import api.live.Olympic;
import api.live.ProgramOuterClass;
import api.live.Stream;
import api.live.Uefa;
import api.market.Product;

/**
 * Stand-in for the app's backend (ApiEndpoint's host, which can't be had): a loopback HTTP server
 * answering the endpoints the app calls from stubs/data/backend.json, encoded as the app parses
 * them. Login status answers "not logged in" unless a test calls setLoggedIn; pay QR codes and
 * pay pages lead to no payment: nothing here ever answers paid.
 */
public class BackendStandIn {
    private static String base;
    private static JSONObject data;
    private static volatile boolean loggedIn;
    private static volatile String lastReport;

    /** Starts the server once on a free loopback port and points the app's api.host at it. */
    public static synchronized String start() throws Exception {
        if (base == null) {
            data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data/backend.json")), StandardCharsets.UTF_8));
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", BackendStandIn::handle);
            server.start();
            base = "http://127.0.0.1:" + server.getAddress().getPort();
        }
        System.setProperty("api.host", base);
        return base;
    }

    /** For tests only: what the login status answers. */
    public static void setLoggedIn(boolean value) {
        loggedIn = value;
    }

    /** For tests: the body last posted to the report endpoint (the log upload). */
    public static String lastReport() {
        return lastReport;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            switch (exchange.getRequestURI().getPath()) {
                case "/api/live/v1/pindaos":
                    send(exchange, channels().toByteArray());
                    break;
                case "/api/live/v1/programs":
                    send(exchange, programs(findChannel(query.get("pid"))).toByteArray());
                    break;
                case "/api/live/v1/streams":
                    send(exchange, sources(findChannel(requestedPid(exchange))));
                    break;
                case "/api/olympic/v1/subject":
                    send(exchange, olympicSubject().toByteArray());
                    break;
                case "/api/olympic/v1/medals":
                    send(exchange, medals().toByteArray());
                    break;
                case "/api/match/v1/europe/schedules":
                    send(exchange, europeSchedules().toByteArray());
                    break;
                case "/events":
                    lastReport = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                    write(exchange, new byte[0]);
                    break;
                case "/api/app/v1/config":
                    sendJson(exchange, data.getJSONObject("config"));
                    break;
                case "/api/market/v1/members/page":
                    JSONObject page = data.getJSONObject("memberPage");
                    send(exchange, Product.MemberPage.newBuilder().setDImg(page.getString("dImg")).setFImg(page.getString("fImg")).build().toByteArray());
                    break;
                case "/api/market/v1/members/products":
                    send(exchange, products().toByteArray());
                    break;
                case "/api/order/v1/genCode":
                    sendJson(exchange, hasProduct(query.get("pcode"))
                            ? qr(base + "/pay?pcode=" + query.get("pcode"), "")
                            : new JSONObject().put("code", 404));
                    break;
                case "/api/wechat/v1/loginUrl":
                    String ticket = Long.toHexString(System.nanoTime());
                    sendJson(exchange, qr(base + "/login?ticket=" + ticket, ticket));
                    break;
                case "/api/market/v1/ads":
                    JSONObject ad = data.getJSONObject("rightAd");
                    send(exchange, Advertisement.RightAd.newBuilder().setAdtype(Advertisement.RightAdType.newBuilder()
                            .setType(ad.getInt("type")).setUrl(ad.getString("url")).setPcode(ad.getString("pcode"))).build().toByteArray());
                    break;
                case "/api/wechat/v1/payUrl":
                    sendJson(exchange, hasProduct(query.get("pcode"))
                            ? new JSONObject().put("code", 0).put("data", new JSONObject().put("url", base + "/h5pay?pcode=" + query.get("pcode")))
                            : new JSONObject().put("code", 404));
                    break;
                case "/api/wechat/v1/login":
                    sendJson(exchange, new JSONObject().put("code", 0).put("data", new JSONObject().put("login", loggedIn)));
                    break;
                default:
                    exchange.sendResponseHeaders(404, -1);
            }
        } catch (IllegalArgumentException e) {
            exchange.sendResponseHeaders(404, -1);
        } catch (Exception e) {
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    private static Channel.PGroupList channels() throws Exception {
        Channel.PGroupList.Builder list = Channel.PGroupList.newBuilder();
        JSONArray groups = data.getJSONArray("groups");
        for (int i = 0; i < groups.length(); i++) {
            JSONObject group = groups.getJSONObject(i);
            Channel.PGroup.Builder pGroup = Channel.PGroup.newBuilder().setGId(group.getString("gId")).setName(group.getString("name"));
            JSONArray channels = group.getJSONArray("channels");
            for (int j = 0; j < channels.length(); j++) {
                JSONObject channel = channels.getJSONObject(j);
                pGroup.addList(Channel.PinDao.newBuilder().setPid(channel.getString("pid"))
                        .setPName(channel.getString("pName")).setPNumber(channel.getInt("pNumber"))
                        .setNeedLogin(channel.optBoolean("needLogin")).setVip(channel.optBoolean("vip")));
            }
            list.addList(pGroup);
        }
        return list.build();
    }

    /** The channel's titles in turn, slotMinutes each, from yesterday 00:00 for three days. */
    private static ProgramOuterClass.Programs programs(JSONObject channel) throws Exception {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long start = day.getTimeInMillis() / 1000 - 24 * 3600;
        long end = start + 3 * 24 * 3600;
        long slot = data.getLong("slotMinutes") * 60;
        JSONArray titles = channel.getJSONArray("programs");
        ProgramOuterClass.Programs.Builder programs = ProgramOuterClass.Programs.newBuilder();
        for (int i = 0; start < end; i++, start += slot) {
            programs.addList(ProgramOuterClass.Program.newBuilder()
                    .setName(titles.getString(i % titles.length())).setStart(start).setEnd(Math.min(start + slot, end))
                    .setLevel(channel.optInt("replayLevel")));
        }
        return programs.build();
    }

    /** A time the data give in minutes from now, in seconds since the epoch. */
    private static long fromNow(JSONObject item) {
        return System.currentTimeMillis() / 1000 + item.optLong("minutes") * 60;
    }

    private static Olympic.OlympicMatchRel match(JSONObject match) {
        long start = fromNow(match);
        return Olympic.OlympicMatchRel.newBuilder().setPid(match.optString("pid")).setTitle(match.optString("title"))
                .setName(match.optString("name")).setStart(start).setIsMedal(match.optInt("isMedal"))
                .setLxkkMore(match.optBoolean("lxkkMore")).setIcon(match.optString("icon"))
                .setProgram(Olympic.MatchProgram.newBuilder().setStartTime(start)).build();
    }

    private static Olympic.OlympicSubject olympicSubject() throws Exception {
        JSONObject olympic = data.getJSONObject("olympic");
        Olympic.OlympicSubject.Builder subject = Olympic.OlympicSubject.newBuilder();
        JSONArray recommends = olympic.getJSONArray("recommends");
        for (int i = 0; i < recommends.length(); i++) {
            JSONObject recommend = recommends.getJSONObject(i);
            JSONObject highlight = recommend.optJSONObject("highlight");
            subject.addRecommends(recommend.has("match")
                    ? Olympic.OlympicRecommend.newBuilder().setMatchRel(match(recommend.getJSONObject("match")))
                    : Olympic.OlympicRecommend.newBuilder().setHighlightsRel(Olympic.OlympicHighlightsRel.newBuilder()
                            .setPid(highlight.getString("pid")).setTitle(highlight.optString("title"))
                            .setIcon(highlight.optString("icon")).setStart(fromNow(highlight))));
        }
        JSONArray matches = olympic.getJSONArray("matches");
        for (int i = 0; i < matches.length(); i++) {
            subject.addMatches(match(matches.getJSONObject(i)));
        }
        JSONArray highlights = olympic.getJSONArray("highlights");
        for (int i = 0; i < highlights.length(); i++) {
            subject.addHighlights(match(highlights.getJSONObject(i)));
        }
        return subject.build();
    }

    private static Olympic.Medals medals() throws Exception {
        Olympic.Medals.Builder list = Olympic.Medals.newBuilder();
        JSONArray medals = data.getJSONObject("olympic").getJSONArray("medals");
        for (int i = 0; i < medals.length(); i++) {
            JSONObject medal = medals.getJSONObject(i);
            int gold = medal.getInt("gold"), silver = medal.getInt("silver"), bronze = medal.getInt("bronze");
            list.addList(Olympic.Medal.newBuilder().setTitle(medal.optBoolean("title")).setRank(medal.getInt("rank"))
                    .setCountry(medal.getString("country")).setLogo(medal.optString("logo")).setGold(gold)
                    .setSilver(silver).setBronze(bronze).setCount(gold + silver + bronze));
        }
        return list.build();
    }

    private static Uefa.Schedules europeSchedules() throws Exception {
        Uefa.Schedules.Builder list = Uefa.Schedules.newBuilder();
        JSONArray schedules = data.getJSONArray("europe");
        for (int i = 0; i < schedules.length(); i++) {
            JSONObject schedule = schedules.getJSONObject(i);
            list.addList(Uefa.Schedule.newBuilder().setPid(schedule.getString("pid"))
                    .setProgramTime(fromNow(schedule)).setTitle(schedule.getString("title")));
        }
        return list.build();
    }

    private static byte[] sources(JSONObject channel) throws Exception {
        Stream.SourceList.Builder list = Stream.SourceList.newBuilder();
        JSONArray urls = channel.getJSONArray("sources");
        for (int i = 0; i < urls.length(); i++) {
            list.addList(Stream.Source.newBuilder().setSourceId(channel.getString("pid") + "-" + (i + 1))
                    .setName("线路" + (i + 1)).setUrl(urls.getString(i)));
        }
        return list.build().toByteArray();
    }

    /** The pid of the posted api.live.Stream.SourceListReq. */
    private static String requestedPid(HttpExchange exchange) throws IOException {
        return Stream.SourceListReq.parseFrom(exchange.getRequestBody()).getPid();
    }

    private static Product.MemberProducts products() throws Exception {
        Product.MemberProducts.Builder list = Product.MemberProducts.newBuilder();
        JSONArray products = data.getJSONArray("products");
        for (int i = 0; i < products.length(); i++) {
            JSONObject product = products.getJSONObject(i);
            list.addList(Product.MemberProduct.newBuilder().setPCode(product.getString("pCode")).setName(product.getString("name"))
                    .setPrice(product.getInt("price")).setDPrice(product.getInt("dPrice")).setPriceDesc(product.getString("priceDesc")));
        }
        return list.build();
    }

    private static boolean hasProduct(String pcode) throws Exception {
        JSONArray products = data.getJSONArray("products");
        for (int i = 0; i < products.length(); i++) {
            if (products.getJSONObject(i).getString("pCode").equals(pcode)) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject findChannel(String pid) throws Exception {
        JSONArray groups = data.getJSONArray("groups");
        for (int i = 0; i < groups.length(); i++) {
            JSONArray channels = groups.getJSONObject(i).getJSONArray("channels");
            for (int j = 0; j < channels.length(); j++) {
                if (channels.getJSONObject(j).getString("pid").equals(pid)) {
                    return channels.getJSONObject(j);
                }
            }
        }
        throw new IllegalArgumentException("no channel " + pid);
    }

    private static JSONObject qr(String url, String ticket) throws Exception {
        return new JSONObject().put("code", 0).put("data", new JSONObject()
                .put("url", url).put("expire", data.getLong("qrExpireSeconds")).put("ticket", ticket));
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }

    private static void sendJson(HttpExchange exchange, JSONObject json) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        write(exchange, json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/x-protobuf");
        write(exchange, body);
    }

    private static void write(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
