package com.quatetec.starryskylive.ui.act;

import android.content.Context;
import android.content.SharedPreferences;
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
import com.quatetec.starryskylive.ui.settings.SettingsMenuView;
import com.starry.base.SSBaseActivity;
import com.starry.uicompat.scale.ScaleSizeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import api.live.Channel;
import app.common.core.group.GroupItem;
import app.common.core.group.GroupUtils;
import app.common.player.AppState;
import app.common.util.FavoriteManager;
import app.core.base.channel.ChannelManager;
import app.tv.presenter.ChannelPinPresenter;
import app.tv.presenter.GroupListPresenter;

/**
 * The main screen: plays the current channel full screen. OK opens the channel menu (groups and
 * their channels; OK plays one, a long OK pins or unpins it), up and down change channel, Menu
 * opens the settings menu (ui.settings.SettingsMenuView).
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
    private boolean longPressed;
    /** The channel row drawn with the focus highlight, or -1. */
    private int highlighted = -1;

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
        channelGrid.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                refreshHighlight();
            }
        });
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener((oldFocus, newFocus) -> refreshHighlight());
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
        ChannelManager.getInstance().load(this::onChannelsLoaded);
    }

    private void onChannelsLoaded(boolean loaded) {
        List<Channel.PGroup> groups = ChannelManager.getInstance().getGroups();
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
        Channel.PinDao channel = ChannelManager.getInstance().getPinDao(prefs().getString("last_pid", ""));
        if (channel == null) {
            channel = groups.get(0).getList(0);
        }
        play(channel, ChannelManager.getInstance().getPGroup(channel));
    }

    private SharedPreferences prefs() {
        return getSharedPreferences("main", Context.MODE_PRIVATE);
    }

    /** The channels a group holds; the pinned group holds the favourites. */
    private List<Channel.PinDao> channelsOf(Channel.PGroup group) {
        if (GroupUtils.isPinnedGroup(group)) {
            return FavoriteManager.getInstance().getFavorites();
        }
        return group == null ? new ArrayList<>() : group.getListList();
    }

    private void play(Channel.PinDao channel, Channel.PGroup group) {
        AppState.currentChannel = channel;
        AppState.currentGroup = group;
        prefs().edit().putString("last_pid", channel.getPid()).apply();
        channelInfo.setText(String.format(Locale.ROOT, "%04d  %s", channel.getPNumber(), channel.getPName()));
        controller.playChannel(channel.getPid());
    }

    /** The next (1) or previous (-1) channel of the playing group. */
    private void switchChannel(int step) {
        List<Channel.PinDao> channels = channelsOf(AppState.currentGroup);
        if (AppState.currentChannel == null || channels.isEmpty()) {
            return;
        }
        int index = channels.indexOf(AppState.currentChannel);
        play(channels.get(((index + step) % channels.size() + channels.size()) % channels.size()), AppState.currentGroup);
    }

    private void showGroup(int position) {
        shownGroup = groupPresenter.getGroupAt(position);
        highlighted = -1;
        channelPresenter.setItems(channelsOf(shownGroup));
    }

    /** Highlights the focused channel row, and marks the shown group while the channels have focus. */
    private void refreshHighlight() {
        int position = channelGrid.hasFocus() ? channelGrid.getSelectedPosition() : -1;
        if (position != highlighted) {
            channelPresenter.setItemHighlight(highlighted, false);
            channelPresenter.setItemHighlight(position, true);
            highlighted = position;
        }
        if (!groupGrid.hasFocus()) {
            groupPresenter.refreshSelectedItem(groupGrid.getSelectedPosition());
        }
    }

    private void openMenu(Channel.PGroup shown) {
        int group = 0;
        for (int i = 0; i < groupPresenter.getItemCount(); i++) {
            Channel.PGroup g = groupPresenter.getGroupAt(i);
            if (g != null && shown != null && g.getGId().equals(shown.getGId())) {
                group = i;
            }
        }
        channelMenu.setVisibility(View.VISIBLE);
        groupGrid.setSelectedPosition(group);
        showGroup(group);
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
        if (GroupUtils.isPinnedGroup(shownGroup)) {
            channelPresenter.setItems(channelsOf(shownGroup));
        } else {
            channelPresenter.notifyItemChanged(channelGrid.getSelectedPosition());
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int code = event.getKeyCode();
        boolean down = event.getAction() == KeyEvent.ACTION_DOWN;
        boolean ok = code == KeyEvent.KEYCODE_DPAD_CENTER || code == KeyEvent.KEYCODE_ENTER;
        if (channelMenu.getVisibility() == View.VISIBLE) {
            if (code == KeyEvent.KEYCODE_BACK) {
                if (!down) {
                    channelMenu.setVisibility(View.GONE);
                }
                return true;
            }
            if (ok && channelGrid.hasFocus() && (longPressed || event.isLongPress())) {
                if (down && !longPressed) {
                    longPressed = true;
                    togglePin();
                } else if (!down) {
                    longPressed = false;
                    channelGrid.findFocus().setPressed(false);
                }
                return true;
            }
            return super.dispatchKeyEvent(event);
        }
        if (settingsMenu.getVisibility() == View.VISIBLE || code == KeyEvent.KEYCODE_MENU) {
            return settingsMenu.handleKey(event) || super.dispatchKeyEvent(event);
        }
        if (ok || code == KeyEvent.KEYCODE_DPAD_UP || code == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (down && event.getRepeatCount() == 0) {
                if (ok) {
                    openMenu(AppState.currentGroup);
                } else {
                    switchChannel(code == KeyEvent.KEYCODE_DPAD_UP ? -1 : 1);
                }
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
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
