/*
 * Drives LivePlayController with a real VideoView under Robolectric against a local HttpServer.
 * The streams endpoint answers a protobuf SourceListReq with a SourceList, and every other path
 * answers an empty 200, except /gone.m3u8, which gets 404. setUp points the api.host system
 * property at that server before SdkInitializer.init, resets the PlaybackFlags round count and
 * records PlayerBridge events into events. tearDown unbinds the bridge, stops the server and puts
 * api.host back. Tests wait with waitFor and tell which stream the view was handed from its
 * private mUri field.
 */
package com.quatetec.plugin.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.VideoView;

import api.live.Stream;

import com.quatetec.plugin.live.playback.PlaybackFlags;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.core.common.utils.SdkInitializer;

@RunWith(RobolectricTestRunner.class)
public class LivePlayControllerTest {
    private HttpServer backend;
    private String base;
    private String apiHost;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The app's backend: channel "cctv1" has two sources, "dead" one that isn't there
        backend = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Port 0 above lets the system pick a free port, so base records the port actually bound
        // and every source URL points back at this server.
        base = "http://127.0.0.1:" + backend.getAddress().getPort();
        backend.createContext("/api/live/v1/streams", ex -> {
            // The pid from the request body picks the answer. Every channel gets s1, at /gone.m3u8
            // for "dead" and /a.m3u8 otherwise, and only cctv1 also gets s2 at /b.m3u8 with rate
            // 2.5.
            String pid = Stream.SourceListReq.parseFrom(ex.getRequestBody().readAllBytes()).getPid();
            Stream.SourceList.Builder list = Stream.SourceList.newBuilder();
            list.addList(Stream.Source.newBuilder().setSourceId("s1").setUrl(base + (pid.equals("dead") ? "/gone.m3u8" : "/a.m3u8")));
            if (pid.equals("cctv1")) {
                list.addList(Stream.Source.newBuilder().setSourceId("s2").setUrl(base + "/b.m3u8").setRate(2.5f));
            }
            byte[] body = list.build().toByteArray();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        backend.createContext("/", ex -> {
            // A length of -1 sends the headers with no body, so a request for any path other than
            // /gone.m3u8 gets an empty 200.
            ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/gone.m3u8") ? 404 : 200, -1);
            ex.close();
        });
        backend.start();
        apiHost = System.getProperty("api.host");
        // The old value is kept first so tearDown can restore it, and the property is set before
        // SdkInitializer.init so the app starts with this server's address.
        System.setProperty("api.host", base);
        SdkInitializer.init(RuntimeEnvironment.getApplication());
        // The round count is static and shared across tests, so each test starts it fresh. The
        // all-fail test asserts where it ends.
        PlaybackFlags.resetRound();
        PlayerBridge.setListener(new PlayerBridge.Listener() {
            public void onPlayStarted() { events.add("started"); }
            public void onBufferingStart() { }
            public void onBufferingEnd() { }
            // Only errors, starts and invalid reports are recorded, so buffering events cannot
            // change the expected list.
            public void onPlayError(String channelId, int index, String msg) { events.add("error " + index); }
            public void onStreamInvalid() { events.add("invalid"); }
        });
    }

    @After
    public void tearDown() {
        PlayerBridge.unbind();
        backend.stop(0);
        System.setProperty("api.host", apiHost);
    }

    @Test
    public void playsBackendSourcesFailsOverAndReportsTheSessions() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LivePlayController controller = new LivePlayController();
        VideoView view = new VideoView(app);
        PlayerBridge.bind(view, controller);

        controller.playChannel("cctv1");
        // cctv1's first source is /a.m3u8, so mUri turning to it shows playback began at index 0.
        // The options title must then list the two sources.
        waitFor(() -> Uri.parse(base + "/a.m3u8").equals(ReflectionHelpers.getField(view, "mUri")));
        assertEquals("[源1, 源2]", controller.getSourceOptions().get("title").toString());

        // Firing the view's error listener, as a failing player would, must switch to /b.m3u8 at
        // index 1 and log a Stream_play report for s1 with the failure value.
        shadowOf(view).getOnErrorListener().onError(null, 1, 0);
        waitFor(() -> Uri.parse(base + "/b.m3u8").equals(ReflectionHelpers.getField(view, "mUri")));
        assertEquals(1, controller.getCurrentIndex());
        String failed = ShadowLog.getLogsForTag("MobclickAgent").get(0).msg;
        assertTrue(failed, failed.startsWith("Stream_play") && failed.contains("sourceId=s1") && failed.contains("isSucess=失败"));

        // Marking s2 prepared and then switching channel closes its session. The second log line
        // must carry s2, the success value and rate 2.5, and events must hold exactly the index 0
        // error followed by started.
        shadowOf(view).getOnPreparedListener().onPrepared(null);
        controller.playChannel("other");
        String played = ShadowLog.getLogsForTag("MobclickAgent").get(1).msg;
        assertTrue(played, played.contains("sourceId=s2") && played.contains("isSucess=成功") && played.contains("streamRate=2.5"));
        assertEquals("[error 0, started]", events.toString());
    }

    @Test
    public void aChannelWhoseSourcesAllFailEndsInvalidAfterTheRoundLimit() throws Exception {
        LivePlayController controller = new LivePlayController();
        PlayerBridge.bind(new VideoView(RuntimeEnvironment.getApplication()), controller);
        // "dead" has only s1 at /gone.m3u8, which answers 404, so every attempt fails until the
        // controller reports the stream invalid. The round count must then equal ROUND_LIMIT.
        controller.playChannel("dead");
        waitFor(() -> events.contains("invalid"));
        assertEquals(PlaybackFlags.ROUND_LIMIT, PlaybackFlags.getRound());
    }

    @Test
    public void aSourceSwitchDropsTheOldSourcesQueuedResult() throws Exception {
        LivePlayController controller = new LivePlayController();
        VideoView view = new VideoView(RuntimeEnvironment.getApplication());
        PlayerBridge.bind(view, controller);
        // Both addresses are given under the "url" key, so there is a second source for
        // playSourceAt(1) to pick.
        controller.setFallbackUrls(Collections.singletonMap("url", List.of(base + "/a.m3u8", base + "/b.m3u8")));
        controller.playChannel("cctv1");
        // Source 1's result is queued on the main looper, and the user picks source 2 before it is handled
        Handler handler = ReflectionHelpers.getField(controller, "handler");
        // The loop sleeps up to 200 times 25 ms without idling the main looper, so the handler's
        // what-3 message stays queued and unhandled when playSourceAt(1) runs.
        for (int i = 0; i < 200 && !handler.hasMessages(3); i++) {
            Thread.sleep(25);
        }
        controller.playSourceAt(1);
        waitFor(() -> Uri.parse(base + "/b.m3u8").equals(ReflectionHelpers.getField(view, "mUri")));
        // No Plugin log line may report onParserSuccess for /a.m3u8, which means the queued result
        // of the dropped source was never handled.
        assertTrue(ShadowLog.getLogsForTag("Plugin").stream().noneMatch(l -> l.msg.endsWith("=>" + base + "/a.m3u8") && l.msg.startsWith("onParserSuccess")));
    }

    /**
     * Each round sleeps 25 ms so background loads can progress, then runs the main looper's due
     * work. After 200 rounds, about 5 s, the final assert fails if the condition still does not
     * hold.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
