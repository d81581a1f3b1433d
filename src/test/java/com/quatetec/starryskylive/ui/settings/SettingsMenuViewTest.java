/*
 * Checks the settings menu's entries on the main screen, each opened with Menu and the arrow keys.
 * The tests look at what OK on an item does to playback, video layout, preferences and the player.
 * start stores the channel to open, starts the screen, reads its private controller and waits for
 * its source options, so each test begins with the channel's sources loaded. openEntry returns the
 * adapter of the list then shown in setting_content. awaitPlaying polls the VideoView's private
 * mUri until it equals the expected URL.
 */
package com.quatetec.starryskylive.ui.settings;

import static android.view.KeyEvent.KEYCODE_BACK;
import static android.view.KeyEvent.KEYCODE_DPAD_CENTER;
import static android.view.KeyEvent.KEYCODE_DPAD_DOWN;
import static android.view.KeyEvent.KEYCODE_DPAD_LEFT;
import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static android.view.KeyEvent.KEYCODE_DPAD_UP;
import static android.view.KeyEvent.KEYCODE_MENU;
import static com.quatetec.starryskylive.host.Remote.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.leanback.widget.VerticalGridView;

import com.quatetec.plugin.live.LivePlayController;
import com.quatetec.starryskylive.R;
import com.quatetec.starryskylive.host.Remote;
import com.quatetec.starryskylive.ui.act.SSMainActivity;
import com.quatetec.starryskylive.ui.maincontent.data.MenuStreamData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Objects;

import api.live.Channel;
import app.channel.item.ChannelItem;
import app.channel.presenter.ChannelListPresenter;
import app.common.player.AppState;
import app.tv.live.base.BaseRowPresenter;
import app.tv.presenter.MenuStreamRowPresenter;
import standin.backend.BackendStandIn;
import standin.tvsites.TvSitesStandIn;

@RunWith(RobolectricTestRunner.class)
public class SettingsMenuViewTest {
    /**
     * The URL that must play after moving down twice to the third item of cctv1's sources or
     * definitions, index 2.
     */
    private static final String THIRD_SOURCE = "http://cdn.tvsites.example/gztv/xwpd.m3u8";
    private SSMainActivity screen;
    private LivePlayController controller;

    /** Starts the main screen on the given channel and waits for its sources. */
    private void start(String pid) throws Exception {
        BackendStandIn.start();
        TvSitesStandIn.start();
        // last_pid chooses the channel the screen opens on.
        RuntimeEnvironment.getApplication().getSharedPreferences("main", Context.MODE_PRIVATE).edit().putString("last_pid", pid).commit();
        // AppState.currentChannel is static and outlives a test, so it is cleared to start each
        // test without a channel left by an earlier one.
        AppState.currentChannel = null;
        screen = Remote.start(SSMainActivity.class, null);
        // The player controller is a private field of the screen, so it is read by reflection.
        controller = ReflectionHelpers.getField(screen, "controller");
        Remote.await(() -> controller.getSourceOptions() != null);
    }

    /** Opens the menu, moves down (or up) the settings list by the steps given and into the entry's list. */
    private BaseRowPresenter openEntry(int entry) {
        press(KEYCODE_MENU);
        // A negative entry moves up instead, and 0 enters the entry the menu opens at.
        for (int i = 0; i < Math.abs(entry); i++) {
            press(entry > 0 ? KEYCODE_DPAD_DOWN : KEYCODE_DPAD_UP);
        }
        press(KEYCODE_DPAD_RIGHT);
        ViewGroup content = screen.findViewById(R.id.setting_content);
        // Fails early if Right did not move focus into the entry's list.
        assertTrue(content.hasFocus());
        return (BaseRowPresenter) ((VerticalGridView) content.getChildAt(0)).getAdapter();
    }

    private void awaitPlaying(String url) throws InterruptedException {
        VideoView video = screen.findViewById(R.id.video_view);
        // mUri is a private field of Android's VideoView. Objects.toString turns an unset URI into
        // "null", so the wait keeps polling rather than failing.
        Remote.await(() -> Objects.toString(ReflectionHelpers.getField(video, "mUri")).equals(url));
    }

    @Test
    public void menuShowsTheSettingsListWhoseEntryChoosesTheRightHandSideAndBackClosesIt() throws Exception {
        start("cctv1");
        press(KEYCODE_MENU);
        View menu = screen.findViewById(R.id.settings_menu);
        assertEquals(View.VISIBLE, menu.getVisibility());
        // The settings list holds 14 entries.
        assertEquals(14, ((VerticalGridView) screen.findViewById(R.id.setting_grid)).getAdapter().getItemCount());
        ViewGroup content = screen.findViewById(R.id.setting_content);
        // The right-hand list follows the selected entry without pressing Right: sources first,
        // then the channel list one Down later.
        assertTrue(((VerticalGridView) content.getChildAt(0)).getAdapter() instanceof MenuStreamRowPresenter);
        press(KEYCODE_DPAD_DOWN);
        assertTrue(((VerticalGridView) content.getChildAt(0)).getAdapter() instanceof ChannelListPresenter);
        press(KEYCODE_BACK);
        assertEquals(View.GONE, menu.getVisibility());
    }

    @Test
    public void okOnASourcePlaysIt() throws Exception {
        start("cctv1");
        BaseRowPresenter sources = openEntry(0);
        // cctv1 has three sources.
        assertEquals(3, sources.getItemCount());
        // Two Downs and OK choose index 2. Then the controller's index, the played URL and the
        // selection mark all point at it, and item 0 loses its mark.
        press(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER);
        awaitPlaying(THIRD_SOURCE);
        assertEquals(2, controller.getCurrentIndex());
        assertTrue(((MenuStreamData) sources.getItem(2)).isSelected());
        assertFalse(((MenuStreamData) sources.getItem(0)).isSelected());
    }

    @Test
    public void speedOnShowsTheMemberSpeedBadgeOnAVipChannelsSources() throws Exception {
        start("movie");
        // On movie the first source has no badge before the setting changes.
        View info = openEntry(0).getViewHolder(0).view.findViewById(R.id.info);
        assertEquals(View.GONE, info.getVisibility());
        // Left returns to the settings list and five Downs reach the entry that holds the speed
        // choice. Right enters it, Up then Center choose an option there, and Back closes the
        // menu.
        press(KEYCODE_DPAD_LEFT, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_RIGHT);
        press(KEYCODE_DPAD_UP, KEYCODE_DPAD_CENTER, KEYCODE_BACK);
        // The menu opens again at the entry it showed last.
        TextView badge = openEntry(-5).getViewHolder(0).view.findViewById(R.id.info);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("会员加速", badge.getText().toString());
    }

    @Test
    public void okOnADefinitionPlaysItAndOkAgainKeepsItsMark() throws Exception {
        start("cctv1");
        BaseRowPresenter definitions = openEntry(1);
        // The first title matches the name BackendStandIn gives a channel's first source: the
        // fixed prefix followed by 1.
        assertEquals("线路1", ((ChannelItem) definitions.getItem(0)).getTitle());
        press(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER);
        awaitPlaying(THIRD_SOURCE);
        assertTrue(((ChannelItem) definitions.getItem(2)).isSelected());
        // A second OK on the chosen definition must not clear its mark.
        press(KEYCODE_DPAD_CENTER);
        assertTrue(((ChannelItem) definitions.getItem(2)).isSelected());
        assertFalse(((ChannelItem) definitions.getItem(0)).isSelected());
    }

    @Test
    public void aScreenChoiceShapesTheVideo() throws Exception {
        start("cctv1");
        openEntry(2);
        // The fourth screen option shapes the video to 4:3. A height of 720, for example, must
        // give a width of round(720 × 4 / 3) = 960.
        press(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER);
        Remote.idle(20);
        View video = screen.findViewById(R.id.video_view);
        assertEquals(Math.round(video.getHeight() * 4f / 3), video.getWidth());
        // Two Ups reach the second option, which makes the video as wide as its parent.
        press(KEYCODE_DPAD_UP, KEYCODE_DPAD_UP, KEYCODE_DPAD_CENTER);
        Remote.idle(20);
        assertEquals(((View) video.getParent()).getWidth(), video.getWidth());
    }

    @Test
    public void aChosenRegionIsKeptAndMarked() throws Exception {
        start("cctv1");
        BaseRowPresenter regions = openEntry(3);
        press(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER);
        // The -1 default shows a missing key rather than a stored region 0.
        assertEquals(1, screen.getSharedPreferences("settings", Context.MODE_PRIVATE).getInt("region", -1));
        TextView name = regions.getViewHolder(1).view.findViewById(R.id.tv_name);
        // The chosen region's name turns bold.
        assertEquals(Typeface.DEFAULT_BOLD, name.getTypeface());
    }

    @Test
    public void groupEntriesShowTheLockBadgeAndOkOpensTheChannelMenuThere() throws Exception {
        start("cctv1");
        BaseRowPresenter groups = openEntry(4);
        // Row 0's lock icon shows while it is selected and hides once Down moves off it.
        assertEquals(View.VISIBLE, groups.getViewHolder(0).view.findViewById(R.id.lock_icon).getVisibility());
        press(KEYCODE_DPAD_DOWN);
        assertEquals(View.GONE, groups.getViewHolder(0).view.findViewById(R.id.lock_icon).getVisibility());
        // OK on the second group closes the settings menu and opens the channel menu with that
        // group's channels, whose first name is checked.
        press(KEYCODE_DPAD_CENTER);
        assertEquals(View.GONE, screen.findViewById(R.id.settings_menu).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.channel_menu).getVisibility());
        BaseRowPresenter channels = (BaseRowPresenter) ((VerticalGridView) screen.findViewById(R.id.channel_grid)).getAdapter();
        assertEquals("湖南卫视", ((Channel.PinDao) channels.getItem(0)).getPName());
    }

    @Test
    public void aDecodingChoiceSetsThePlayersDecoder() throws Exception {
        start("cctv1");
        BaseRowPresenter decoders = openEntry(6);
        press(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER);
        // The third decoding choice sets the controller's decoder mode to 3.
        assertEquals(3, controller.getDecoderModeValue());
        TextView other = decoders.getViewHolder(0).view.findViewById(R.id.label_text);
        // Row 0 is no longer chosen, so its label returns to the normal bar colour.
        assertEquals(screen.getColor(R.color.color_bar_normal), other.getCurrentTextColor());
    }
}
