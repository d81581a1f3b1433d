/*
 * Builds the full-screen player screen. It loads the channel list, fills the group and channel
 * columns, and plays the last watched channel or else the first channel of the first group. Every
 * play goes through play, which records the channel in AppState and prefs, writes the info line,
 * lets LoginGate hold it back, and starts the controller live or at a time. dispatchKeyEvent
 * routes keys by what is on screen: the guide first, then the channel menu, then the settings
 * menu, then the bare player. Broadcasts from the guide, schedules and reminders arrive through
 * playRequests and end in the same play path.
 */
package com.quatetec.starryskylive.ui.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.quatetec.plugin.live.LivePlayController;
import com.quatetec.plugin.live.PlayerBridge;
import com.quatetec.starryskylive.R;
import com.quatetec.starryskylive.ui.guide.GuidePanel;
import com.quatetec.starryskylive.ui.member.LoginGate;
import com.quatetec.starryskylive.ui.member.MemberPanel;
import com.quatetec.starryskylive.ui.widget.KeyRightView;
import com.quatetec.starryskylive.ui.special.SpecialPanel;
import com.quatetec.starryskylive.ui.settings.SettingsMenuView;
import com.starry.base.SSBaseActivity;
import com.starry.uicompat.scale.ScaleSizeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import api.live.Channel;
import api.live.ProgramOuterClass;
import app.common.core.group.GroupItem;
import app.common.core.group.GroupUtils;
import app.common.player.AppState;
import app.common.util.FavoriteManager;
import app.core.base.channel.ChannelManager;
import app.core.common.utils.StartupHelper;
import app.program.appointment.AppointmentDialog;
import app.remote.endpoint.AdManager;
import app.tv.presenter.ChannelPinPresenter;
import app.tv.presenter.EpgProgramPresenter;
import app.tv.presenter.GroupListPresenter;
import app.tv.ui.reserve.ReservationManager;

/**
 * The main screen: plays the current channel full screen. OK opens the channel menu (groups and
 * their channels; OK plays one, a long OK pins or unpins it), up and down change channel, left opens
 * the programme guide, Menu opens the settings menu (ui.settings.SettingsMenuView). Replays,
 * schedules and reservations ask for what to play by broadcast.
 */
public class SSMainActivity extends SSBaseActivity implements PlayerBridge.Listener {
    private final GroupListPresenter groupPresenter = new GroupListPresenter();
    private ChannelPinPresenter channelPresenter;
    private LivePlayController controller;
    private TextView channelInfo;
    private View channelMenu;
    private VerticalGridView groupGrid;
    private VerticalGridView channelGrid;
    private SettingsMenuView settingsMenu;
    /** The group whose channels the channel column shows. */
    private Channel.PGroup shownGroup;
    /**
     * Set by the first long OK press that pins, so key repeats while OK is held don't pin again.
     * Cleared on the release.
     */
    private boolean longPressed;
    /** The channel row drawn with the focus highlight, or -1. */
    private int highlighted = -1;
    private GuidePanel guide;
    private SpecialPanel special;
    private MemberPanel member;
    private LoginGate loginGate;
    private MainHints hints;
    /** Plays what the guide, the schedules (playChannelTs_special) and the reminder ask for. */
    private final BroadcastReceiver playRequests = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Plain requests carry the channel id as cId. A reminder carries a serialised
            // ProgramChannel whose channel id is used instead, and a payload that fails to parse
            // drops the request.
            String pid = intent.getStringExtra("cId");
            if ("ACTION_Appointment_PLAY".equals(intent.getAction())) {
                try {
                    pid = ProgramOuterClass.ProgramChannel.parseFrom(intent.getByteArrayExtra("program")).getChannelID();
                } catch (Exception e) {
                    return;
                }
            }
            Channel.PinDao channel = ChannelManager.getInstance().getPinDao(pid);
            if (channel != null) {
                guide.close();
                channelMenu.setVisibility(View.GONE);
                play(channel, ChannelManager.getInstance().getPGroup(channel), intent.getLongExtra("ts", 0));
                // Appended after play because play rewrites the info line. A positive rights value
                // means the asked replay was refused and live plays instead.
                if (intent.getLongExtra("rights", 0) > 0) {
                    channelInfo.append("  " + getString(R.string.replay_needs_rights));
                }
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initViews() {
        ScaleSizeUtil.getInstance().scaleViewNew(findViewById(R.id.main_root));
        channelInfo = findViewById(R.id.channel_info);
        channelMenu = findViewById(R.id.channel_menu);
        groupGrid = findViewById(R.id.group_grid);
        channelGrid = findViewById(R.id.channel_grid);
        channelPresenter = new ChannelPinPresenter(this);
        groupGrid.setAdapter(groupPresenter);
        channelGrid.setAdapter(channelPresenter);
        groupGrid.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                showGroup(position);
            }
        });
        // The channel highlight follows both selection inside the channel column and any focus
        // change in the window, so it goes away when focus leaves the column.
        channelGrid.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                refreshHighlight();
            }
        });
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener((oldFocus, newFocus) -> refreshHighlight());
        // A click plays the clicked channel within the group being shown, which may be the pinned
        // group, and closes the menu.
        channelPresenter.setOnItemViewClickedListener((view, position, holder, item) -> {
            play((Channel.PinDao) item, shownGroup);
            channelMenu.setVisibility(View.GONE);
        });

        controller = new LivePlayController();
        PlayerBridge.bind(findViewById(R.id.video_view), controller);
        PlayerBridge.setListener(this);
        settingsMenu = findViewById(R.id.settings_menu);
        settingsMenu.setUp(controller, findViewById(R.id.video_view), this::openMenu);
        channelInfo.setText(R.string.channel_loading);
        hints = new MainHints(this);
        guide = new GuidePanel(findViewById(R.id.guide_panel));
        special = new SpecialPanel(findViewById(R.id.special_panel));
        member = new MemberPanel(findViewById(R.id.member_panel));
        loginGate = new LoginGate(findViewById(R.id.login_gate));
        AdManager.getInstance().loadRightAd(((KeyRightView) findViewById(R.id.right_slot))::bindAd);
        // When a reserved programme starts, an AppointmentDialog is shown for it. onDestroy clears
        // this listener.
        ReservationManager.getInstance().setStartListener(program -> new AppointmentDialog(program).show(getSupportFragmentManager(), AppointmentDialog.TAG));
        IntentFilter filter = new IntentFilter("playChannelTs_special");
        filter.addAction("ACTION_Appointment_PLAY");
        // On Android 13 and later the receiver is registered as not exported, so broadcasts from
        // other apps don't reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(playRequests, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(playRequests, filter);
        }
        // Loading starts only after every view, panel and receiver above is ready, because the
        // callback plays straight away.
        ChannelManager.getInstance().load(this::onChannelsLoaded);
    }

    private void onChannelsLoaded(boolean loaded) {
        List<Channel.PGroup> groups = ChannelManager.getInstance().getGroups();
        // A failed load or an empty list leaves the failure text on screen and plays nothing.
        if (!loaded || groups.isEmpty()) {
            channelInfo.setText(R.string.channel_load_failed);
            return;
        }
        List<GroupItem> items = new ArrayList<>();
        for (Channel.PGroup group : groups) {
            items.add(new GroupItem(group));
        }
        groupPresenter.setItems(items);
        groupPresenter.updatePinnedGroups(FavoriteManager.getInstance().getFavorites());
        // Restores the last played channel id. An id that ChannelManager no longer knows falls
        // back to the first channel of the first group.
        Channel.PinDao channel = ChannelManager.getInstance().getPinDao(prefs().getString("last_pid", ""));
        if (channel == null) {
            channel = groups.get(0).getList(0);
        }
        // The group is the one ChannelManager reports for the channel; up and down then step
        // through it.
        play(channel, ChannelManager.getInstance().getPGroup(channel));
    }

    private SharedPreferences prefs() {
        return getSharedPreferences("main", Context.MODE_PRIVATE);
    }

    /** The channels a group holds; the pinned group holds the favourites. */
    private List<Channel.PinDao> channelsOf(Channel.PGroup group) {
        // Favourites are read from FavoriteManager each time instead of from the pinned group's
        // own list.
        if (GroupUtils.isPinnedGroup(group)) {
            return FavoriteManager.getInstance().getFavorites();
        }
        return group == null ? new ArrayList<>() : group.getListList();
    }

    private void play(Channel.PinDao channel, Channel.PGroup group) {
        play(channel, group, 0);
    }

    /** Plays the channel live, or from ts (ms) when ts is positive. */
    private void play(Channel.PinDao channel, Channel.PGroup group, long ts) {
        AppState.currentChannel = channel;
        AppState.currentGroup = group;
        // Saved before the login check, so a channel the gate blocks is still the one restored at
        // the next start.
        prefs().edit().putString("last_pid", channel.getPid()).apply();
        // A four-digit zero-padded number, two spaces, then the name; number 7 gives 0007 followed
        // by the name.
        channelInfo.setText(String.format(Locale.ROOT, "%04d  %s", channel.getPNumber(), channel.getPName()));
        // If the gate blocks, it gets a callback that repeats this exact call, and the current
        // stream is stopped in the meantime.
        if (loginGate.blocks(channel, ts, () -> play(channel, group, ts))) {
            controller.stopPlay2();
            return;
        }
        // The programme presenter reads these statics to draw replay state. previewTime is in
        // seconds, so ts 90500 ms gives 90.
        EpgProgramPresenter.inPreviewMode = ts > 0;
        EpgProgramPresenter.previewTime = ts / 1000;
        if (ts > 0) {
            channelInfo.append("  " + getString(R.string.replaying, StartupHelper.formatTime(ts)));
            controller.playChannelAt(channel.getPid(), ts);
        } else {
            controller.playChannel(channel.getPid());
        }
    }

    /** The next (1) or previous (-1) channel of the playing group. */
    private void switchChannel(int step) {
        // Steps through the group being played, not the one shown in the menu.
        List<Channel.PinDao> channels = channelsOf(AppState.currentGroup);
        if (AppState.currentChannel == null || channels.isEmpty()) {
            return;
        }
        int index = channels.indexOf(AppState.currentChannel);
        // Wraps both ways. With 5 channels, index 0 and step -1 gives (-1 % 5 + 5) % 5 = 4, the
        // last; index 4 and step 1 gives 0. A channel missing from the list (index -1) goes to 0
        // on down and to 3 on up.
        play(channels.get(((index + step) % channels.size() + channels.size()) % channels.size()), AppState.currentGroup);
    }

    private void showGroup(int position) {
        shownGroup = groupPresenter.getGroupAt(position);
        // The old highlighted row index is dropped because the rows are about to be replaced.
        highlighted = -1;
        channelPresenter.setItems(channelsOf(shownGroup));
        // The non-short-circuit | makes both panels show or hide on every selection. The channel
        // column is hidden when either call returns true.
        channelGrid.setVisibility(special.show(GroupUtils.isSpecialGroup(shownGroup)) | member.show(GroupUtils.isMemberGroup(shownGroup)) ? View.GONE : View.VISIBLE);
        if (GroupUtils.isSpecialGroup(shownGroup)) hints.onPanelOpened("special");
    }

    /** Highlights the focused channel row, and marks the shown group while the channels have focus. */
    private void refreshHighlight() {
        // -1 while the channel column lacks focus, so no row keeps the highlight then.
        int position = channelGrid.hasFocus() ? channelGrid.getSelectedPosition() : -1;
        if (position != highlighted) {
            channelPresenter.setItemHighlight(highlighted, false);
            channelPresenter.setItemHighlight(position, true);
            highlighted = position;
        }
        // While focus is elsewhere, the selected group is redrawn marked, so the user can see
        // which group the channels belong to.
        if (!groupGrid.hasFocus()) {
            groupPresenter.refreshSelectedItem(groupGrid.getSelectedPosition());
        }
    }

    private void openMenu(Channel.PGroup shown) {
        int position = 0;
        // Finds the row whose group id matches. No match, or a null group, leaves the first row.
        for (int i = 0; i < groupPresenter.getItemCount(); i++) {
            Channel.PGroup group = groupPresenter.getGroupAt(i);
            if (group != null && shown != null && group.getGId().equals(shown.getGId())) {
                position = i;
            }
        }
        channelMenu.setVisibility(View.VISIBLE);
        groupGrid.setSelectedPosition(position);
        // Called directly rather than left to the selection listener, so the channel column holds
        // this group's rows before findSelectedIndex is asked.
        showGroup(position);
        // A negative index from findSelectedIndex becomes row 0.
        channelGrid.setSelectedPosition(Math.max(channelPresenter.findSelectedIndex(shownGroup), 0));
        channelGrid.requestFocus();
    }

    /** Pins the focused channel into the pinned group, or unpins it. */
    private void togglePin() {
        Object item = channelPresenter.getItem(channelGrid.getSelectedPosition());
        if (!(item instanceof Channel.PinDao)) {
            return;
        }
        FavoriteManager.getInstance().toggle((Channel.PinDao) item);
        groupPresenter.updatePinnedGroups(FavoriteManager.getInstance().getFavorites());
        // In the pinned group the rows themselves change, so the list is reloaded. Elsewhere only
        // the pinned row's look changes.
        if (GroupUtils.isPinnedGroup(shownGroup)) {
            channelPresenter.setItems(channelsOf(shownGroup));
        } else {
            channelPresenter.notifyItemChanged(channelGrid.getSelectedPosition());
        }
        hints.onFeatureUsed(MainHints.PIN);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int code = event.getKeyCode();
        boolean down = event.getAction() == KeyEvent.ACTION_DOWN;
        boolean ok = code == KeyEvent.KEYCODE_DPAD_CENTER || code == KeyEvent.KEYCODE_ENTER;
        // A release whose press was taken by a hint dialog is swallowed before anything else sees
        // it.
        if (hints.isStrayRelease(event)) return true;
        if (guide.isShown()) {
            // Back is consumed on both press and release and acts on the release, so neither edge
            // reaches the activity's own Back handling while the guide is up.
            if (code == KeyEvent.KEYCODE_BACK) {
                if (!down) {
                    guide.close();
                }
                return true;
            }
            return super.dispatchKeyEvent(event);
        }
        if (channelMenu.getVisibility() == View.VISIBLE) {
            if (code == KeyEvent.KEYCODE_BACK) {
                if (!down) {
                    channelMenu.setVisibility(View.GONE);
                }
                return true;
            }
            // isLongPress is set on a repeat once the key has been held long enough. That repeat
            // pins once, and longPressed keeps the later repeats and the release inside this
            // branch.
            if (ok && channelGrid.hasFocus() && (longPressed || event.isLongPress())) {
                if (down && !longPressed) {
                    longPressed = true;
                    togglePin();
                } else if (!down) {
                    // The release is consumed so the focused channel view doesn't turn it into a
                    // click that would play the channel. Its pressed state is cleared by hand.
                    longPressed = false;
                    channelGrid.findFocus().setPressed(false);
                }
                return true;
            }
            return super.dispatchKeyEvent(event);
        }
        // Once the settings menu is up, it takes every key first. Menu on the bare player also
        // goes to it.
        if (settingsMenu.getVisibility() == View.VISIBLE || code == KeyEvent.KEYCODE_MENU) {
            // The MENU hint is asked for on the Menu release while the menu is not showing. Every
            // other key here passes 0, which asks for nothing.
            hints.onFeatureUsed(code == KeyEvent.KEYCODE_MENU && !down && settingsMenu.getVisibility() != View.VISIBLE ? MainHints.MENU : 0);
            return settingsMenu.handleKey(event) || super.dispatchKeyEvent(event);
        }
        if (ok || code == KeyEvent.KEYCODE_DPAD_UP || code == KeyEvent.KEYCODE_DPAD_DOWN || code == KeyEvent.KEYCODE_DPAD_LEFT) {
            // Only the first press acts, so holding a key doesn't keep switching. Every edge of
            // these keys is consumed.
            if (down && event.getRepeatCount() == 0) {
                if (code == KeyEvent.KEYCODE_DPAD_LEFT) {
                    if (AppState.currentChannel != null) {
                        guide.open(AppState.currentChannel);
                        hints.onFeatureUsed(MainHints.LEFT);
                    }
                } else if (ok) {
                    openMenu(AppState.currentGroup);
                    hints.onFeatureUsed(MainHints.OK);
                } else {
                    // Up goes to the previous channel of the list, down to the next.
                    switchChannel(code == KeyEvent.KEYCODE_DPAD_UP ? -1 : 1);
                    hints.onFeatureUsed(MainHints.UP_DOWN);
                }
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(playRequests);
        // The manager is a singleton, so otherwise its listener would keep this activity reachable
        // after it is gone.
        ReservationManager.getInstance().setStartListener(null);
        PlayerBridge.unbind();
        controller.stopPlay2();
        super.onDestroy();
    }

    @Override
    public void onStreamInvalid() {
        channelInfo.append("  " + getString(R.string.stream_invalid));
    }

    @Override
    public void onPlayStarted() {
    }

    @Override
    public void onBufferingStart() {
    }

    @Override
    public void onBufferingEnd() {
    }

    @Override
    public void onPlayError(String channelId, int index, String msg) {
    }
}
