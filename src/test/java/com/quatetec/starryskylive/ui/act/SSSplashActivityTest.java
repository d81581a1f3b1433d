/*
 * Checks that the splash goes straight to the main screen when equity_key is stored as false in
 * the equity prefs, the state that agree on the consent screen leaves.
 */
package com.quatetec.starryskylive.ui.act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.quatetec.starryskylive.host.Remote;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.common.utils.EquityPrefs;

@RunWith(RobolectricTestRunner.class)
public class SSSplashActivityTest {

    @Test
    public void afterConsentTheSplashOpensTheMainScreen() {
        // Written before Remote.start, because the next started activity is read right after the
        // splash starts.
        new EquityPrefs(RuntimeEnvironment.getApplication(), "equity").putBoolean("equity_key", false);
        SSSplashActivity splash = Remote.start(SSSplashActivity.class, null);
        assertEquals(SSMainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
