/*
 * Drives EquityActivity, the consent screen, with Remote.start and Remote.press. Remote sends keys
 * through the device's input path. The tests check how arrow keys move a highlight span across the
 * link text and that OK opens the policy fragment. They also check what agree and exit leave in
 * EquityPrefs and whether the activity finishes. Each test starts its own activity.
 */
package com.quatetec.starryskylive.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;

import com.quatetec.starryskylive.host.Remote;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.core.common.utils.EquityPrefs;

@RunWith(RobolectricTestRunner.class)
public class EquityActivityTest {

    /**
     * Returns the start of the only span of the given type in tv_link's text. When there is not
     * exactly one such span it returns minus the count, so two spans give -2 and none gives 0. The
     * cast assumes the text is Spanned.
     */
    private static int spanStart(EquityActivity activity, Class<?> type) {
        Spanned text = (Spanned) activity.tv_link.getText();
        Object[] spans = text.getSpans(0, text.length(), type);
        return spans.length == 1 ? text.getSpanStart(spans[0]) : -spans.length;
    }

    @Test
    public void keysMoveTheLinkHighlightAndOkOpensThePolicy() {
        EquityActivity activity = Remote.start(EquityActivity.class, null);
        assertTrue(activity.btn_agree.hasFocus());
        // While the agree button has focus, the link text carries two underline spans, which
        // spanStart reports as -2.
        assertEquals(-2, spanStart(activity, UnderlineSpan.class));

        // Up moves focus into the link text, where the highlight becomes one background span at
        // the asserted offset; right moves that span to the next offset.
        Remote.press(KeyEvent.KEYCODE_DPAD_UP, false);
        assertTrue(activity.tv_link.hasFocus());
        assertEquals(49, spanStart(activity, BackgroundColorSpan.class));
        Remote.press(KeyEvent.KEYCODE_DPAD_RIGHT, false);
        assertEquals(56, spanStart(activity, BackgroundColorSpan.class));

        // OK on the highlighted link adds a fragment tagged policy.
        Remote.press(KeyEvent.KEYCODE_DPAD_CENTER, false);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("policy"));

        // Back closes the policy, and down returns focus to agree, which brings back the two
        // underline spans.
        Remote.press(KeyEvent.KEYCODE_BACK, false);
        Remote.press(KeyEvent.KEYCODE_DPAD_DOWN, false);
        assertTrue(activity.btn_agree.hasFocus());
        assertEquals(-2, spanStart(activity, UnderlineSpan.class));
    }

    @Test
    public void agreeStoresTheFlagsAndReturnsThroughTheSplash() {
        EquityActivity activity = Remote.start(EquityActivity.class, null);
        // Agree writes equity_key false and send_key true. Each getBoolean default is the opposite
        // value, so an assertion fails if its key was never written.
        activity.btn_agree.performClick();
        EquityPrefs prefs = new EquityPrefs(activity, "equity");
        assertFalse(prefs.getBoolean("equity_key", true));
        assertTrue(prefs.getBoolean("send_key", false));
        // The next activity started is the splash, and the consent screen finishes itself.
        assertEquals(SSSplashActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitOnlyFinishes() {
        EquityActivity activity = Remote.start(EquityActivity.class, null);
        activity.btn_exit.performClick();
        assertTrue(activity.isFinishing());
        // Exit leaves equity_key unwritten, so reading it with the default true still gives true.
        assertTrue(new EquityPrefs(activity, "equity").getBoolean("equity_key", true));
    }
}
