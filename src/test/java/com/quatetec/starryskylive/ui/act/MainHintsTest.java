/*
 * Checks the main screen's one-time tutorial hints, shown over the window on a key's first use,
 * and the close hint of the special panel. A hint counts as shown whenever Remote.topWindow is not
 * the activity's decor view. The label helper finds the first TextView in that window, searching
 * depth first. Which hints have been shown is kept in the hints shared preferences, which one test
 * clears to make a hint show again.
 */
package com.quatetec.starryskylive.ui.act;

import static com.quatetec.starryskylive.host.Remote.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.quatetec.starryskylive.R;
import com.quatetec.starryskylive.host.Remote;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.common.player.AppState;

/** The main screen's tutorials and close hint. */
@RunWith(RobolectricTestRunner.class)
public class MainHintsTest {
    private SSMainActivity screen;

    @Before
    public void startTheScreen() throws Exception {
        screen = Remote.startMainScreen();
    }

    private boolean hintShown() {
        return Remote.topWindow() != screen.getWindow().getDecorView();
    }

    /** The text of the hint's label, or its hint view. */
    private static TextView label(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                TextView text = label(((android.view.ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    @Test
    public void aKeysFirstUseShowsItsTutorialOnceWhichPassesTheClosingKeyOnOrClosesAfter4s() throws Exception {
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("cctv2", AppState.currentChannel.getPid());
        assertTrue(hintShown());
        // The tutorial's first four characters carry the key's color span, which ends at 4.
        Spanned text = (Spanned) label(Remote.topWindow()).getText();
        assertEquals("按上下键选台", text.toString());
        ForegroundColorSpan key = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        assertEquals(4, text.getSpanEnd(key));
        // The key that closes it still changes the channel; the next use shows no tutorial.
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("cctv1", AppState.currentChannel.getPid());
        // Up shows no hint, because the up and down tutorial has already been shown once.
        press(KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(!hintShown());
        assertEquals("cctv2", AppState.currentChannel.getPid());

        // Left shows its own tutorial. After 4000 ms of idling the tutorial closes, and the guide
        // that left opened stays visible.
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(hintShown());
        Remote.idle(4000);
        assertTrue(!hintShown());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.guide_panel).getVisibility());
    }

    @Test
    public void backClosesOnlyTheTutorial() {
        // Back on the menu tutorial closes only the hint; the settings menu stays open.
        press(KeyEvent.KEYCODE_MENU);
        assertTrue(hintShown());
        press(KeyEvent.KEYCODE_BACK);
        assertTrue(!hintShown());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.settings_menu).getVisibility());
    }

    @Test
    public void theSpecialPanelShowsTheCloseHintWhichClosesAfter30sOrPassesItsKeysOn() throws Exception {
        // OK, left and four downs reach the special group, which shows the close hint; after 30 s
        // of idling it is gone.
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        for (int i = 0; i < 4; i++) {
            press(KeyEvent.KEYCODE_DPAD_DOWN);
        }
        assertEquals("按【返回键】关闭", label(Remote.topWindow()).getText().toString());
        Remote.idle(30_000);
        assertTrue(!hintShown());

        // Clearing the hints preferences makes the close hint show again when the group is
        // re-entered with up then down. Up then closes the hint and still acts, so the channel
        // grid shows again.
        screen.getSharedPreferences("hints", Context.MODE_PRIVATE).edit().clear().commit();
        press(KeyEvent.KEYCODE_DPAD_UP);
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(hintShown());
        press(KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(!hintShown());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.channel_grid).getVisibility());
    }
}
