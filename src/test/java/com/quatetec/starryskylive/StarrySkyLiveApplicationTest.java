/*
 * Checks the application's start-up under Robolectric: that its SDK chain runs when the equity
 * check fails, that push registration waits for the consent flag, and how the equity flag is read
 * for this build's channel id. jvmHandler captures the default uncaught-exception handler when
 * each test instance is created, and the @After restores it after every test.
 */
package com.quatetec.starryskylive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.quatetec.starryskylive.console.XiriService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import app.core.common.utils.EquityPrefs;

@RunWith(RobolectricTestRunner.class)
public class StarrySkyLiveApplicationTest {
    private final Thread.UncaughtExceptionHandler jvmHandler = Thread.getDefaultUncaughtExceptionHandler();

    /** The crash reporter that consent starts ends the process on any thread's crash: here that is the test run's JVM. */
    @After
    public void giveTheJvmItsHandlerBack() {
        Thread.setDefaultUncaughtExceptionHandler(jvmHandler);
    }

    @Test
    public void startReachesSdkChainWhenEquityCheckFails() throws Exception {
        StarrySkyLiveApplication app = (StarrySkyLiveApplication) RuntimeEnvironment.getApplication();
        // The hidden equity URL can't be fetched, so the check reports false and initSdks runs.
        Intent started = null;
        // Polls up to 100 times with 50 ms sleeps, about 5 s, for the first service the
        // application started. That service must be XiriService, which is taken as the sign that
        // initSdks ran.
        for (int i = 0; i < 100 && started == null; i++) {
            started = shadowOf(app).getNextStartedService();
            Thread.sleep(50);
        }
        assertEquals(XiriService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void pushRegistersOnlyAfterConsent() throws Exception {
        StarrySkyLiveApplication app = (StarrySkyLiveApplication) RuntimeEnvironment.getApplication();
        // Without the send_key flag, initSdkIfAgreed must log nothing under MobclickAgent within
        // 300 ms.
        app.initSdkIfAgreed();
        Thread.sleep(300);
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").isEmpty());

        // Setting send_key true in the equity prefs stands for consent, and the second call must
        // then log the push registration result as its first MobclickAgent line.
        new EquityPrefs(app, "equity").putBoolean("send_key", true);
        app.initSdkIfAgreed();
        for (int i = 0; i < 100 && ShadowLog.getLogsForTag("MobclickAgent").isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals("um_push {result=true}", ShadowLog.getLogsForTag("MobclickAgent").get(0).msg);
    }

    @Test
    public void equityFlagIsReadUnderThisBuildsChannelId() {
        assertEquals("2", StarrySkyLiveApplication.getChannelId());
        // Only the key "2", this build's channel id, with the value 1 counts as true. A value of
        // 0, a different id, text that is not JSON and null all give false.
        assertTrue(StarrySkyLiveApplication.parseEquityFlag("{\"2\":1}"));
        assertFalse(StarrySkyLiveApplication.parseEquityFlag("{\"2\":0}"));
        assertFalse(StarrySkyLiveApplication.parseEquityFlag("{\"3\":1}"));
        assertFalse(StarrySkyLiveApplication.parseEquityFlag("not json"));
        assertFalse(StarrySkyLiveApplication.parseEquityFlag(null));
    }
}
