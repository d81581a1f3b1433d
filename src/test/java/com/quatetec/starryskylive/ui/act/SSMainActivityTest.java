/*
 * Covers the main screen's playback and channel menu: the first channel's stream, channel up and
 * down, the group and channel grids opened with OK, an https source, and pinning with a long OK.
 * Each test gets the screen from Remote.startMainScreen. The stream played is read from
 * VideoView's private mUri field by reflection, and the channel_info text shows which channel
 * plays. The first test starts the screen again to check that the last channel played is resumed.
 */
package com.quatetec.starryskylive.ui.act;

import static com.quatetec.starryskylive.host.Remote.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.leanback.widget.VerticalGridView;

import com.quatetec.starryskylive.R;
import com.quatetec.starryskylive.host.Remote;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Objects;

import api.live.Channel;
import app.common.core.group.GroupUtils;
import app.common.player.AppState;
import app.tv.presenter.ChannelPinPresenter;
import app.tv.presenter.GroupListPresenter;

@RunWith(RobolectricTestRunner.class)
public class SSMainActivityTest {
    private SSMainActivity screen;

    @Before
    public void startTheScreen() throws Exception {
        screen = Remote.startMainScreen();
    }

    private String playing() {
        return ((TextView) screen.findViewById(R.id.channel_info)).getText().toString();
    }

    private VerticalGridView grid(int id) {
        return screen.findViewById(id);
    }

    @Test
    public void playsTheFirstChannelThroughThePlugInAndUpDownChangeChannel() throws Exception {
        VideoView video = screen.findViewById(R.id.video_view);
        // Waits for the VideoView's URI to become the first channel's stream; Objects.toString
        // turns the null field before playback into "null" instead of throwing.
        Remote.await(() -> Objects.toString(ReflectionHelpers.getField(video, "mUri")).equals("http://cdn.tvsites.example/gybtv/GYBTV.m3u8"));
        assertEquals("0001  CCTV-1 综合", playing());

        press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("0002  CCTV-2 财经", playing());
        // The first channel's play session is reported once it ends.
        Remote.await(() -> ShadowLog.getLogsForTag("MobclickAgent").stream().anyMatch(l -> l.msg.startsWith("Stream_play {sourceId=cctv1-1")));
        // Down from the second channel goes back to the first, and up returns to cctv2.
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("0001  CCTV-1 综合", playing());
        press(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("cctv2", AppState.currentChannel.getPid());

        // Running the setup again starts a new screen, which plays the last channel played.
        startTheScreen();
        assertEquals("0002  CCTV-2 财经", playing());
    }

    @Test
    public void okOpensGroupsAndChannelsAndOkPlaysTheChosenOne() throws Exception {
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.channel_menu).getVisibility());
        // The group grid holds six groups, and focus lands in the channel grid.
        assertEquals(6, grid(R.id.group_grid).getAdapter().getItemCount());
        assertTrue(grid(R.id.channel_grid).hasFocus());

        // Left moves to the groups and down to the second one, whose channels fill the channel
        // grid. getItem and getViewHolder give null at position 5, past its end.
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        ChannelPinPresenter channels = (ChannelPinPresenter) grid(R.id.channel_grid).getAdapter();
        assertEquals("湖南卫视", ((Channel.PinDao) channels.getItem(0)).getPName());
        ChannelPinPresenter.ChannelViewHolder zhejiang = (ChannelPinPresenter.ChannelViewHolder) channels.getViewHolder(1);
        assertEquals("登录可看", zhejiang.subscribeText.getText().toString());
        assertNull(channels.getItem(5));
        assertNull(channels.getViewHolder(5));

        // Right enters the channels and OK plays the first. This closes the menu and makes ws the
        // current group.
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("0011  湖南卫视", playing());
        assertEquals(View.GONE, screen.findViewById(R.id.channel_menu).getVisibility());
        assertEquals("ws", AppState.currentGroup.getGId());
    }

    @Test
    public void aChannelOfAnHttpsSourcePlaysItsStream() throws Exception {
        // press sends several codes in order. This path reaches the third channel of the second
        // group, whose stream is an https URL with an upt query.
        press(KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT,
                KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("0013  江苏卫视", playing());
        VideoView video = screen.findViewById(R.id.video_view);
        Remote.await(() -> Objects.toString(ReflectionHelpers.getField(video, "mUri")).startsWith("https://live-hls.jstv.com/livezhuzhan/jsws.m3u8?upt="));
    }

    @Test
    public void longOkPinsTheChannelIntoThePinnedGroupAndUnpinsIt() throws Exception {
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        // A long OK on a channel adds a pinned group as the seventh entry. The menu stays open and
        // playback does not change.
        Remote.press(KeyEvent.KEYCODE_DPAD_CENTER, true);
        GroupListPresenter groups = (GroupListPresenter) grid(R.id.group_grid).getAdapter();
        assertEquals(7, groups.getItemCount());
        Channel.PGroup pinned = groups.getGroupAt(6);
        assertTrue(GroupUtils.isPinnedGroup(pinned));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.channel_menu).getVisibility());
        assertEquals("0001  CCTV-1 综合", playing());

        // A second long OK unpins the channel, which removes the group, so six remain and the last
        // is not pinned.
        Remote.press(KeyEvent.KEYCODE_DPAD_CENTER, true);
        assertEquals(6, groups.getItemCount());
        assertFalse(GroupUtils.isPinnedGroup(groups.getGroupAt(5)));
    }
}
