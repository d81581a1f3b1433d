/*
 * Drives the main screen under Robolectric with remote key presses to reach each settings panel
 * from the Menu key and check what it shows and does. Before each test, startTheScreen starts the
 * two servers, sets a hints flag, initialises the session and sets the config's banner URL, then
 * starts SSMainActivity. openEntry presses Menu, moves down the settings list and right into the
 * panel, so the entry constants are positions in that list. Tests then check views found by id,
 * the latest toast, the last report BackendStandIn received and the top window.
 */
package com.quatetec.starryskylive.ui.settings;

import static android.view.KeyEvent.KEYCODE_DPAD_CENTER;
import static android.view.KeyEvent.KEYCODE_DPAD_DOWN;
import static android.view.KeyEvent.KEYCODE_DPAD_LEFT;
import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static android.view.KeyEvent.KEYCODE_DPAD_UP;
import static android.view.KeyEvent.KEYCODE_MENU;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatetec.starryskylive.R;
import com.quatetec.starryskylive.host.Remote;
import com.quatetec.starryskylive.ui.act.SSMainActivity;
import com.quatetec.starryskylive.ui.widget.AboutUsView;
import com.quatetec.starryskylive.ui.widget.KkLiveAboutUsView;
import com.quatetec.starryskylive.ui.widget.LxAboutUsView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.core.common.session.SessionManager;
import shared.common.app.util.ConfigHolder;
import shared.live.app.about.LoginManager;
import standin.backend.BackendStandIn;
import standin.tvsites.TvSitesStandIn;

/** The settings menu's panels, each reached from the main screen's Menu key. */
@RunWith(RobolectricTestRunner.class)
public class PanelEntriesTest {
    /**
     * Positions of the panels in the settings list, counted as Down presses after Menu opens it;
     * they must follow the list's order.
     */
    private static final int ABOUT = 9, CUSTOMER = 10, SELF_BUILD = 11, KEY_PAD = 12, PERSONAL = 13;
    private SSMainActivity screen;

    @Before
    public void startTheScreen() throws Exception {
        // BackendStandIn.start sets the api.host system property to its loopback address, so it
        // has to run before the screen starts.
        BackendStandIn.start();
        TvSitesStandIn.start();
        Context app = RuntimeEnvironment.getApplication();
        // commit writes the tutorial4 flag synchronously, so the screen already reads it when it
        // starts.
        app.getSharedPreferences("hints", Context.MODE_PRIVATE).edit().putBoolean("tutorial4", true).commit();
        SessionManager.getInstance().init(app);
        // The customer panel test waits for iv_banner to get a drawable made from this URL.
        ConfigHolder.getInstance().bannerUrl = "http://service.example.net/customer";
        screen = Remote.start(SSMainActivity.class, null);
    }

    /**
     * Sends the key the given number of times; zero sends nothing.
     */
    private static void press(int keyCode, int times) {
        for (int i = 0; i < times; i++) {
            Remote.press(keyCode, false);
        }
    }

    /** Opens the menu at the entry and moves into its panel; returns the focused view. */
    private View openEntry(int entry) {
        // Down presses move along the settings list, and Right moves focus into the panel the
        // entry shows. With entry 0, Menu is followed straight by Right. The result may be null if
        // nothing holds focus.
        press(KEYCODE_MENU, 1);
        press(KEYCODE_DPAD_DOWN, entry);
        press(KEYCODE_DPAD_RIGHT, 1);
        return screen.getWindow().getDecorView().findFocus();
    }

    private View find(int id) {
        return screen.findViewById(id);
    }

    @Test
    public void sevenRightsOnHelpUnlockTheLogUploadWhichPostsTheDeviceDetails() throws Exception {
        // The About panel puts focus on help first.
        assertEquals(R.id.help, openEntry(ABOUT).getId());
        assertTrue(((TextView) find(R.id.contact)).getText().toString().startsWith("联系我们: "));
        // Six Right presses on help leave the upload entry hidden; the seventh shows it and
        // unlocks LoginManager.
        press(KEYCODE_DPAD_RIGHT, 6);
        assertEquals(View.GONE, find(R.id.tv_upload_log).getVisibility());
        press(KEYCODE_DPAD_RIGHT, 1);
        assertEquals(View.VISIBLE, find(R.id.tv_upload_log).getVisibility());
        assertTrue(LoginManager.getInstance().isUnlocked());
        // Down from help reaches the now visible upload entry. Center posts the report, and the
        // wait ends once its body begins with the version line.
        press(KEYCODE_DPAD_DOWN, 1);
        assertTrue(find(R.id.tv_upload_log).isFocused());
        press(KEYCODE_DPAD_CENTER, 1);
        Remote.await(() -> BackendStandIn.lastReport() != null && BackendStandIn.lastReport().startsWith("版本: 1.0.139"));
        // Up goes back to help, whose left steps back to the settings list.
        press(KEYCODE_DPAD_UP, 1);
        // Left from help hands focus back to the settings list.
        press(KEYCODE_DPAD_LEFT, 1);
        assertTrue(find(R.id.setting_grid).hasFocus());
    }

    @Test
    public void theChannelTypePicksTheAboutPanelAndItsUnlockKey() {
        // aboutPanel builds the panel straight into setting_content without opening the menu.
        // Channel type 4 gives a KkLiveAboutUsView as its first child, and 3 gives an
        // LxAboutUsView.
        ViewGroup content = (ViewGroup) find(R.id.setting_content);
        KkLiveAboutUsView kk = (KkLiveAboutUsView) ((ViewGroup) PanelEntries.aboutPanel(content, 4)).getChildAt(0);
        LxAboutUsView lx = (LxAboutUsView) ((ViewGroup) PanelEntries.aboutPanel(content, 3)).getChildAt(0);
        // On this panel the seven presses are Left on the account text. After each press the
        // upload entry must be visible only once i is 6, the seventh press.
        for (int i = 0; i < 7; i++) {
            kk.accountText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KEYCODE_DPAD_LEFT));
            assertEquals(i == 6, kk.uploadLogText.getVisibility() == View.VISIBLE);
        }
        // The unlock is kept: a new panel opens unlocked.
        assertFalse(lx.uploadLogText.getVisibility() == View.VISIBLE);
        // lx was made before the unlock and stays hidden, while a panel made after it shows the
        // upload entry at once.
        LxAboutUsView again = (LxAboutUsView) ((ViewGroup) PanelEntries.aboutPanel(content, 3)).getChildAt(0);
        assertEquals(View.VISIBLE, again.uploadLogText.getVisibility());
    }

    @Test
    public void leftOnTheHelpEntryOfAnAboutPanelWithNoStepOutKeepsTheKey() {
        // Built with no way to step out, help still consumes Left, so dispatchKeyEvent returns
        // true.
        AboutUsView about = new AboutUsView(screen);
        assertTrue(about.helpView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KEYCODE_DPAD_LEFT)));
    }

    @Test
    public void theCustomerPanelShowsTheServiceBannerAsAQrCode() throws Exception {
        openEntry(CUSTOMER);
        Remote.await(() -> ((ImageView) find(R.id.iv_banner)).getDrawable() != null);
    }

    @Test
    public void theSelfBuildPanelShowsTheAddressAndItsClearButtonClearsTheSelfBuiltChannels() throws Exception {
        // The self-build panel focuses its clear button first.
        assertEquals(R.id.clear, openEntry(SELF_BUILD).getId());
        TextView ip = (TextView) find(R.id.ipText);
        // Waits until the text is the fixed prefix, a newline and a dotted four-number address.
        Remote.await(() -> ip.getText().toString().matches("电脑端输入IP地址:\n\\d+\\.\\d+\\.\\d+\\.\\d+"));
        assertNotNull(((ImageView) find(R.id.qrView)).getDrawable());
        // No self-built channels exist at start, so the toast reports a count of 0.
        press(KEYCODE_DPAD_CENTER, 1);
        Remote.idle(20);
        assertEquals("已清空0个自建频道", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theKeyPadsKeysReachTheScreen() throws Exception {
        openEntry(KEY_PAD);
        // Up from the key pad's first focus reaches ic_menu, and Center on it hides the settings
        // menu.
        press(KEYCODE_DPAD_UP, 1);
        assertEquals(R.id.ic_menu, screen.getWindow().getDecorView().findFocus().getId());
        press(KEYCODE_DPAD_CENTER, 1);
        Remote.await(() -> find(R.id.settings_menu).getVisibility() == View.GONE);
    }

    @Test
    public void logoutAsksFirstAndCancelKeepsTheSession() throws Exception {
        // Marks the session as logged in before the panel opens, so its first focus is
        // personal_logout.
        RuntimeEnvironment.getApplication().getSharedPreferences("session", Context.MODE_PRIVATE).edit().putBoolean("logged_in", true).commit();
        assertEquals(R.id.personal_logout, openEntry(PERSONAL).getId());
        // Center opens a question in a window above the screen, with cancel focused.
        press(KEYCODE_DPAD_CENTER, 1);
        Remote.idle(20);
        View dialog = Remote.topWindow();
        assertTrue(dialog.findViewById(R.id.cancel_button).isFocused());
        // Center on cancel closes the question, leaves the session logged in and makes the screen
        // the top window again.
        press(KEYCODE_DPAD_CENTER, 1);
        assertTrue(SessionManager.getInstance().isLoggedIn());
        assertTrue(Remote.topWindow() == screen.getWindow().getDecorView());
        // The question is asked again. Left moves focus off cancel to the other button, and Center
        // there ends the session and hides the logout entry.
        press(KEYCODE_DPAD_CENTER, 1);
        Remote.idle(20);
        press(KEYCODE_DPAD_LEFT, 1);
        press(KEYCODE_DPAD_CENTER, 1);
        assertFalse(SessionManager.getInstance().isLoggedIn());
        assertEquals(View.GONE, find(R.id.personal_logout).getVisibility());
    }

    @Test
    public void theLogoutQuestionClosesWhenTheScreenIsRecreated() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("session", Context.MODE_PRIVATE).edit().putBoolean("logged_in", true).commit();
        openEntry(PERSONAL);
        press(KEYCODE_DPAD_CENTER, 1);
        Remote.idle(20);
        assertNotNull(Remote.topWindow().findViewById(R.id.cancel_button));
        // Recreating the screen while the question shows must close it without logging out.
        screen.recreate();
        Remote.idle(50);
        assertTrue(SessionManager.getInstance().isLoggedIn());
        assertEquals(null, Remote.topWindow().findViewById(R.id.cancel_button));
    }
}
