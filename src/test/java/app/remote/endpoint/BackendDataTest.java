/*
 * Runs the app's data loaders against BackendStandIn under Robolectric and checks what each one
 * delivers: channel groups and lookups, programme schedules, a channel's sources, the config
 * document, member products and QR login. The @Before starts the backend for each test. Each test
 * then fires an asynchronous load whose callback fills an AtomicReference. Remote.await idles the
 * main looper and sleeps in 20 ms steps, for up to 300 rounds, until that callback has run. The
 * assertions then read singleton manager state, so each check depends on what its own load stored
 * there.
 */
package app.remote.endpoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.quatetec.plugin.live.listener.StreamLoadListener;
import com.quatetec.plugin.live.playback.StreamLoader;
import com.starry.base.user.entity.QrCodeDataEntity;

import com.quatetec.starryskylive.host.Remote;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import api.live.Channel;
import api.live.ProgramOuterClass;
import api.live.Stream;
import app.common.core.account.AccountManager;
import app.core.base.channel.ChannelManager;
import app.core.common.session.SessionManager;
import app.core.common.utils.AnalyticsHelper;
import app.core.common.utils.ConfigLoader;
import lib.base.core.user.qrcode.QrCodeCallback;
import shared.common.app.util.ConfigHolder;
import standin.backend.BackendStandIn;

/** The app's loaders against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BackendDataTest {

    @Before
    public void startBackend() throws Exception {
        BackendStandIn.start();
    }

    @Test
    public void channelListLoadsIntoGroups() throws Exception {
        AtomicReference<Boolean> result = new AtomicReference<>();
        // load reports its outcome through result::set, and the reference stays null until then,
        // which is the condition the next line's await polls for.
        ChannelManager.getInstance().load(result::set);
        Remote.await(() -> result.get() != null);
        assertTrue(result.get());
        // The backend's channel list must yield six groups. getPinDao finds a channel by id, and
        // getPGroup finds the group that holds it, "cctv" for "cctv2".
        assertEquals(6, ChannelManager.getInstance().getGroups().size());
        Channel.PinDao cctv2 = ChannelManager.getInstance().getPinDao("cctv2");
        assertEquals("CCTV-2 财经", cctv2.getPName());
        assertEquals("cctv", ChannelManager.getInstance().getPGroup(cctv2).getGId());
        assertEquals("vip", ChannelManager.getInstance().getVipChannel().getGId());
        // An unknown id gives null rather than an exception.
        assertNull(ChannelManager.getInstance().getPinDao("none"));
    }

    @Test
    public void programmesLoadForAChannelAndARemovedListenerGetsNone() throws Exception {
        AnalyticsHelper helper = AnalyticsHelper.getInstance();
        long now = System.currentTimeMillis();
        AtomicReference<ProgramOuterClass.Programs> got = new AtomicReference<>();
        AtomicReference<ProgramOuterClass.Programs> removed = new AtomicReference<>();
        // The zhejiang request goes first and its listener is removed at once. Because hunan loads
        // after it and is awaited, zhejiang's result would already be in removed by then if the
        // removal had not taken effect.
        helper.loadPrograms("zhejiang", now, null, removed::set);
        helper.removeProgramListener("zhejiang");
        helper.loadPrograms("hunan", now, new View(RuntimeEnvironment.getApplication()), got::set); // loads after zhejiang
        Remote.await(() -> got.get() != null);
        // findProgram picks the programme on air at now. Start and end are in seconds, hence the
        // times 1000 against the millisecond clock: a start of 1700000000 becomes 1700000000000
        // ms.
        ProgramOuterClass.Program onAir = helper.findProgram(got.get(), now);
        assertTrue(onAir.getStart() * 1000 <= now && now < onAir.getEnd() * 1000);
        // Given only a channel built with pid hunan and no new await, getProgram must return the
        // same on-air programme.
        assertEquals(onAir, helper.getProgram(Channel.PinDao.newBuilder().setPid("hunan").build(), now));
        assertTrue(AnalyticsHelper.isLiveProgram(onAir));
        assertNull(removed.get());
    }

    @Test
    public void sourcesOfAChannelLoadThroughThePlugInsLoader() throws Exception {
        AtomicReference<List<Stream.Source>> sources = new AtomicReference<>();
        // The listener keeps the list on success and ignores errors, so a failed load shows up as
        // the await running out and its assert failing.
        new StreamLoader().load("cctv1", new StreamLoadListener() {
            public void onLoadSuccess(String channelId, List<Stream.Source> list) { sources.set(list); }
            public void onLoadError(String channelId, Throwable e) { }
        });
        Remote.await(() -> sources.get() != null);
        assertEquals(3, sources.get().size());
        assertEquals("dsj://GYBTV", sources.get().get(0).getUrl());
    }

    @Test
    public void configDocumentFillsConfigHolder() throws Exception {
        // This load takes no callback, so the test waits for a field it fills: the document's
        // contact number appearing in ConfigHolder.
        ConfigLoader.getInstance().load(RuntimeEnvironment.getApplication(), ApiEndpoint.API_Document);
        Remote.await(() -> ConfigHolder.getInstance().contact.equals("400-000-0000"));
        // superDefinition being true shows that the same document also set the boolean flags.
        assertTrue(ConfigHolder.getInstance().superDefinition);
    }

    @Test
    public void memberPageAndProductsLoad() throws Exception {
        AtomicReference<Boolean> result = new AtomicReference<>();
        AccountManager.getInstance().load(result::set);
        Remote.await(() -> result.get() != null);
        assertTrue(result.get());
        assertEquals("month", AccountManager.getInstance().getProducts().get(0).getPCode());
        // The first product must have the code "month", and its price is compared as the integer
        // 1990.
        assertEquals(1990, AccountManager.getInstance().getProducts().get(0).getPrice());
    }

    @Test
    public void loginQrLogsInOnlyOnceTheStatusSaysSo() throws Exception {
        SessionManager session = SessionManager.getInstance();
        session.init(RuntimeEnvironment.getApplication());
        AtomicReference<String> url = new AtomicReference<>();
        AtomicReference<Boolean> login = new AtomicReference<>();
        // onSuccess gives the issued QR code, whose URL the test waits for, and onLoginResult
        // gives the outcome of the status polling.
        session.loginByQr(new QrCodeCallback() {
            public void onSuccess(QrCodeDataEntity entity) { url.set(entity.getData().getUrl()); }
            public void onExpired() { }
            public void onLoadFailed() { }
            public void onError(int status) { }
            public void onLoginResult(boolean isSuccess) { login.set(isSuccess); }
        }, "", "LoginChannel", "dialog_login_channel_login");
        Remote.await(() -> url.get() != null);
        // Sleeping 2.5 s lets one status round run while the backend still says not logged in.
        // idle then runs what that round posted to the main looper, so isLoggedIn must still be
        // false.
        Thread.sleep(2500); // one status round: not logged in
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(session.isLoggedIn());
        try {
            // With the backend reporting logged in, a later status round must call onLoginResult.
            // The finally puts the flag back even when the await fails, so later tests do not
            // start logged in.
            BackendStandIn.setLoggedIn(true);
            Remote.await(() -> login.get() != null);
        } finally {
            BackendStandIn.setLoggedIn(false);
        }
        assertTrue(session.isLoggedIn());
    }

}
