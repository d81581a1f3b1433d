/*
 * Runs a two-pane settings menu: the left grid lists entries by name, and as its selection moves,
 * the right-hand content frame is rebuilt with that entry's freshly created view. setUp must run
 * before show, handleKey or any entry is used. It stores the player controller, video view, group
 * listener and preferences they rely on, and restores the saved speed and screen settings. List
 * entries share one pattern: createList builds a presenter from the current state, chosen gives
 * the row to select, and choose applies OK on a row and moves the marks. A global focus listener
 * forwards focus moves inside the shown list to the entry as adapter positions.
 */
package com.quatetec.starryskylive.ui.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.quatetec.plugin.live.LivePlayController;
import com.quatetec.plugin.live.decoder.DecoderAction;
import com.quatetec.starryskylive.R;
import com.quatetec.starryskylive.ui.maincontent.data.MainContentDetailData;
import com.quatetec.starryskylive.ui.maincontent.data.MainContentSetData;
import com.quatetec.starryskylive.ui.maincontent.data.MenuScreenData;
import com.quatetec.starryskylive.ui.maincontent.data.MenuStreamData;
import com.quatetec.starryskylive.ui.member.MemberEntries;
import com.quatetec.starryskylive.ui.widget.ScreenVideoView;
import com.starry.base.entity.ProRegionEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import api.live.Channel;
import app.channel.item.ChannelItem;
import app.channel.item.ItemType;
import app.channel.item.TextItem;
import app.channel.presenter.ChannelListPresenter;
import app.channel.presenter.SelectablePresenter;
import app.common.channel.ChannelAccess;
import app.common.player.AppState;
import app.core.base.channel.ChannelManager;
import app.core.common.utils.AppSettings;
import app.tv.live.base.BaseRowPresenter;
import app.tv.presenter.MainContentPresenter;
import app.tv.presenter.MainContentPresenter2;
import app.tv.presenter.MenuScreenRowPresenter;
import app.tv.presenter.MenuStreamRowPresenter;
import app.tv.presenter.RegionRowPresenter;
import app.tv.presenter.TextListPresenter;

/**
 * The settings menu of the main screen (Menu key): the settings list (MainContentPresenter2) on the
 * left chooses the entry whose view the right-hand side shows. setUp adds the entries; an entry is
 * an {@link Entry} handed to {@link #addEntry}.
 */
public class SettingsMenuView extends LinearLayout {
    /**
     * SCREENS and RATIOS run in parallel, as do DECODINGS and DECODER_ACTIONS: label i uses ratio
     * i or action i, and the saved "screen" index points into both screen arrays.
     */
    static final String[] SCREENS = {"原始比例", "全屏拉伸", "16:9", "4:3"};
    static final float[] RATIOS = {ScreenVideoView.RATIO_VIDEO, ScreenVideoView.RATIO_FILL, 16f / 9, 4f / 3};
    static final String[] DECODINGS = {"切换解码", "低延迟", "标清", "高清"};
    static final DecoderAction[] DECODER_ACTIONS = {DecoderAction.SWITCH_DECODER, DecoderAction.LOW_LATENCY, DecoderAction.SD, DecoderAction.HD};

    /** Told the group chosen in the group entry (the menu has closed). */
    public interface OnGroupChosenListener {
        void onGroupChosen(Channel.PGroup group);
    }

    /** One entry of the settings list: its name and the view it shows on the right, made anew each time it is shown. */
    public abstract static class Entry {
        final String name;

        protected Entry(String name) {
            this.name = name;
        }

        /**
         * Called each time the entry is shown, with the content frame as parent; the returned view
         * replaces whatever the frame held.
         */
        protected abstract View createView(ViewGroup parent);

        /** Focus came onto, or left, the item at the position of the shown view's list. */
        protected void onItemFocus(int position, boolean hasFocus) {
        }
    }

    /** An entry that shows a list of choices; OK on one chooses it. */
    abstract class ListEntry extends Entry {
        /**
         * Both are set by createView and replaced each time the entry is shown; choose and
         * onItemFocus work on the latest pair.
         */
        BaseRowPresenter presenter;
        VerticalGridView grid;

        ListEntry(String name) {
            super(name);
        }

        /** The presenter, filled with the choices of now. */
        abstract BaseRowPresenter createList();

        /** The position of the current choice, or -1. */
        abstract int chosen();

        abstract void choose(int position, Object item);

        @Override
        protected View createView(ViewGroup parent) {
            // Inflated with attachToRoot false; showEntry adds it to the frame itself.
            grid = (VerticalGridView) LayoutInflater.from(getContext()).inflate(R.layout.settings_option_grid, parent, false);
            presenter = createList();
            // With no item animator, rows redrawn by notifyItemChanged show their new marks
            // without a change animation.
            grid.setItemAnimator(null);
            grid.setAdapter(presenter);
            // A chosen() of -1 still selects the first row. Example: with no saved region,
            // chosen() is -1, so row 0 is selected.
            grid.setSelectedPosition(Math.max(chosen(), 0));
            presenter.setOnItemViewClickedListener((view, position, holder, item) -> choose(position, item));
            return grid;
        }
    }

    private final MainContentPresenter2 entryList = new MainContentPresenter2();
    private final List<Entry> entries = new ArrayList<>();
    private VerticalGridView entryGrid;
    private FrameLayout content;
    /**
     * The entry and view in the content frame; both are null while the menu is hidden.
     */
    private Entry shown;
    private View shownView;
    private LivePlayController controller;
    private ScreenVideoView video;
    private OnGroupChosenListener groupListener;
    private SharedPreferences prefs;

    public SettingsMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUp(LivePlayController controller, ScreenVideoView video, OnGroupChosenListener groupListener) {
        this.controller = controller;
        this.video = video;
        this.groupListener = groupListener;
        // The private "settings" file keeps "screen" (ratio index, default 0), "region" (index,
        // default -1) and "speed" (default false).
        prefs = getContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
        AppSettings.getInstance().speedEnabled = prefs.getBoolean("speed", false);
        // The stored index is used directly as the RATIOS index; the default 0 gives
        // ScreenVideoView.RATIO_VIDEO.
        video.setRatio(RATIOS[prefs.getInt("screen", 0)]);
        entryGrid = findViewById(R.id.setting_grid);
        content = findViewById(R.id.setting_content);
        entryGrid.setAdapter(entryList);
        entryGrid.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                // Selection moves during the grid's layout too: the view changes after it.
                post(() -> showEntry(position));
            }
        });
        // OK on an entry name moves focus into the content frame, where the entry's view is.
        entryList.setOnItemViewClickedListener((view, position, holder, item) -> content.requestFocus());
        getViewTreeObserver().addOnGlobalFocusChangeListener(this::onFocusMoved);
        // This order is the list order: row i of the left grid maps to entries.get(i), which
        // showEntry relies on.
        addEntry(new SourceEntry());
        addEntry(new DefinitionEntry());
        addEntry(new ScreenEntry());
        addEntry(new RegionEntry());
        addEntry(new GroupEntry());
        addEntry(new SpeedEntry());
        addEntry(new DecodingEntry());
        addEntry(new MemberEntries.Login());
        addEntry(new MemberEntries.Products());
        addEntry(new PanelEntries.About());
        addEntry(new PanelEntries.Customer());
        addEntry(new PanelEntries.SelfBuild());
        addEntry(new PanelEntries.KeyPad());
        addEntry(new PanelEntries.Personal());
    }

    /** Adds an entry at the end of the settings list. */
    public void addEntry(Entry entry) {
        // entries and entryList grow together, so positions in both stay aligned.
        entries.add(entry);
        entryList.addItem(new MainContentSetData(entry.name));
        entryList.notifyDataSetChanged();
    }

    /** Menu opens the menu; Back or Menu closes it. Other keys go on to the focused view. */
    public boolean handleKey(KeyEvent event) {
        int code = event.getKeyCode();
        // Only Menu and Back are consumed; any other key returns false, so the caller passes it
        // on.
        if (code != KeyEvent.KEYCODE_MENU && code != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        // Both down and up events are consumed, but only the up acts, so one press toggles once.
        // Example: Back while hidden is consumed and does nothing; Menu while visible hides the
        // menu.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (getVisibility() == VISIBLE) {
                hide();
            } else if (code == KeyEvent.KEYCODE_MENU) {
                show();
            }
        }
        return true;
    }

    public void show() {
        setVisibility(VISIBLE);
        // Clearing shown makes showEntry rebuild the view even for the entry that was shown last,
        // so its list reflects the current channel and settings.
        shown = null;
        // A selected position of -1 (nothing selected yet) opens the first entry.
        showEntry(Math.max(entryGrid.getSelectedPosition(), 0));
        entryGrid.requestFocus();
    }

    public void hide() {
        setVisibility(GONE);
        // Removing the content views detaches the shown view, which ends work tied to attachment,
        // such as the login QR or the self-built receiver.
        content.removeAllViews();
        shown = null;
        shownView = null;
    }

    private void showEntry(int position) {
        // Out-of-range positions, the entry already shown, and a hidden menu are all ignored; the
        // last check keeps selection moves during layout from building views while the menu is
        // closed.
        Entry entry = position >= 0 && position < entries.size() ? entries.get(position) : null;
        if (entry == null || entry == shown || getVisibility() != VISIBLE) {
            return;
        }
        content.removeAllViews();
        shown = entry;
        // createView gets the frame as parent but does not add its view; the view is added on the
        // next line.
        shownView = entry.createView(content);
        content.addView(shownView);
    }

    /** Tells the shown entry which of its items lost and gained focus; marks the entry whose view took it. */
    private void onFocusMoved(View oldFocus, View newFocus) {
        if (shown == null) {
            return;
        }
        // Both ends are mapped separately, so focus leaving the list reports only the old item and
        // focus entering it reports only the new one.
        int oldPosition = positionOf(oldFocus);
        int newPosition = positionOf(newFocus);
        if (oldPosition >= 0) {
            shown.onItemFocus(oldPosition, false);
        }
        if (newPosition >= 0) {
            shown.onItemFocus(newPosition, true);
        }
        // When focus has just crossed from the entry grid into the content, the entry it came from
        // is highlighted so it stays marked while the grid lacks focus.
        if (content.hasFocus() && isInside(oldFocus, entryGrid)) {
            entryList.highlightItem(entryGrid.getSelectedPosition());
        }
    }

    /** The adapter position of the shown list's item that holds the view, or -1. */
    private int positionOf(View view) {
        // Only a RecyclerView (the ListEntry grids) has item positions; other panels report -1 for
        // every view.
        if (!(shownView instanceof RecyclerView)) {
            return -1;
        }
        // Climbs the parents to the view whose parent is the list, which is the item's root.
        // Example: a TextView inside row 3 climbs to row 3's root, and adapter position 3 is
        // returned.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            ViewParent parent = v.getParent();
            if (parent == shownView) {
                return ((RecyclerView) shownView).getChildAdapterPosition(v);
            }
        }
        return -1;
    }

    /**
     * True when view is group itself or lies anywhere under it; a null view gives false.
     */
    private static boolean isInside(View view, View group) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == group) {
                return true;
            }
        }
        return false;
    }

    /** The playing channel's sources, from the player. */
    private List<String> sourceOption(String key) {
        // The player returns lists keyed by name ("title", "name", "ids"), read by matching index;
        // a null map gives an empty list.
        Map<String, List<String>> options = controller.getSourceOptions();
        return options == null ? Collections.emptyList() : options.get(key);
    }

    /** Lines: the playing channel's sources with their member and speed-up badges; OK plays one. */
    private class SourceEntry extends ListEntry {
        SourceEntry() {
            super("线路");
        }

        @Override
        BaseRowPresenter createList() {
            MenuStreamRowPresenter list = new MenuStreamRowPresenter();
            List<String> titles = sourceOption("title");
            List<String> ids = sourceOption("ids");
            // For a VIP channel, every line gets level 2 and source state 1 (the member speed-up
            // badge); otherwise 0 and 0.
            boolean vip = ChannelAccess.isVip(AppState.currentChannel);
            List<MenuStreamData> items = new ArrayList<>();
            for (int i = 0; i < titles.size(); i++) {
                // ids is read at the same index as titles, and only the row at the player's
                // current index is marked selected.
                items.add(new MenuStreamData(titles.get(i), ids.get(i), vip ? 2 : 0, false, vip ? 1 : 0, i == chosen()));
            }
            list.setItems(items);
            return list;
        }

        @Override
        int chosen() {
            return controller.getCurrentIndex();
        }

        @Override
        void choose(int position, Object item) {
            int old = chosen();
            // The marks move only when playSourceAt returns 0, and then only the old and new rows
            // are updated and redrawn. Example: playing row 2 after row 0 unmarks row 0 and marks
            // row 2.
            if (controller.playSourceAt(position) == 0) {
                for (int i : new int[]{old, position}) {
                    if (presenter.getItem(i) instanceof MenuStreamData) {
                        ((MenuStreamData) presenter.getItem(i)).setSelected(i == position);
                        presenter.notifyItemChanged(i);
                    }
                }
            }
        }
    }

    /** Definition: the same sources by name, as definition rows; OK plays one. */
    private class DefinitionEntry extends ListEntry {
        DefinitionEntry() {
            super("清晰度");
        }

        @Override
        BaseRowPresenter createList() {
            ChannelListPresenter list = new ChannelListPresenter(getContext());
            List<String> names = sourceOption("name");
            List<String> ids = sourceOption("ids");
            boolean vip = ChannelAccess.isVip(AppState.currentChannel);
            List<ChannelItem> items = new ArrayList<>();
            for (int i = 0; i < names.size(); i++) {
                // VIP channels pass 2, 1 and true; others pass 0, 4 and false, where source state
                // 4 leaves the badge as it is.
                ChannelItem item = new ChannelItem(ItemType.TYPE_definition, names.get(i), ids.get(i), vip ? 2 : 0, vip ? 1 : 4, vip, null, null);
                item.setSelected(i == chosen());
                items.add(item);
            }
            list.setItems(items);
            return list;
        }

        @Override
        int chosen() {
            return controller.getCurrentIndex();
        }

        @Override
        void choose(int position, Object item) {
            // As with lines, the mark moves only when the player reports 0.
            if (controller.playSourceAt(position) == 0) {
                ((ChannelListPresenter) presenter).setSelectedPosition(position);
            }
        }

        /**
         * The presenter draws the focus style from the view holder and item at the position.
         */
        @Override
        protected void onItemFocus(int position, boolean hasFocus) {
            ((ChannelListPresenter) presenter).updateItemFocus(presenter.getViewHolder(position), hasFocus, presenter.getItem(position));
        }
    }

    /** Screen: how the video fills the screen. */
    private class ScreenEntry extends ListEntry {
        ScreenEntry() {
            super("画面");
        }

        @Override
        BaseRowPresenter createList() {
            MenuScreenRowPresenter list = new MenuScreenRowPresenter();
            List<MenuScreenData> items = new ArrayList<>();
            for (int i = 0; i < SCREENS.length; i++) {
                items.add(new MenuScreenData(SCREENS[i], i == chosen()));
            }
            list.setItems(items);
            return list;
        }

        @Override
        int chosen() {
            // Read from the saved index, so the selection survives a restart.
            return prefs.getInt("screen", 0);
        }

        /**
         * The old row is unmarked through chosen() before the new index is saved, because chosen()
         * reads the preference; saving first would unmark the new row. Example: going from 0 to 2
         * unmarks row 0, refreshes rows 0 and 2, saves 2, and applies RATIOS[2], 16:9.
         */
        @Override
        void choose(int position, Object item) {
            ((MenuScreenData) presenter.getItem(chosen())).setSelect(false);
            ((MenuScreenData) item).setSelect(true);
            ((MenuScreenRowPresenter) presenter).refreshSelection(chosen(), position);
            prefs.edit().putInt("screen", position).apply();
            video.setRatio(RATIOS[position]);
        }
    }

    /** Region: the user's region. */
    private class RegionEntry extends ListEntry {
        RegionEntry() {
            super("地区");
        }

        @Override
        BaseRowPresenter createList() {
            RegionRowPresenter list = new RegionRowPresenter();
            List<ProRegionEntity> items = new ArrayList<>();
            for (String name : getResources().getStringArray(R.array.regions)) {
                items.add(new ProRegionEntity(name));
            }
            list.setItems(items);
            list.setSelectionState(chosen(), true);
            return list;
        }

        @Override
        int chosen() {
            // -1 until a region is picked.
            return prefs.getInt("region", -1);
        }

        @Override
        void choose(int position, Object item) {
            RegionRowPresenter list = (RegionRowPresenter) presenter;
            // chosen() still returns the old region here, because the preference is written only
            // after the presenter is updated.
            list.updateSelection(chosen(), position);
            list.setSelectionState(position, true);
            prefs.edit().putInt("region", position).apply();
            // After the save, chosen() equals position, so the row is restyled as both focused and
            // chosen.
            onItemFocus(position, true);
        }

        @Override
        protected void onItemFocus(int position, boolean hasFocus) {
            ((RegionRowPresenter) presenter).applyItemStyle(null, presenter.getViewHolder(position), presenter.getItem(position), position, hasFocus, position == chosen());
        }
    }

    /** Groups: the channel groups, a lock badge on the focused one; OK opens the channel menu at it. */
    private class GroupEntry extends ListEntry {
        GroupEntry() {
            super("分组");
        }

        @Override
        BaseRowPresenter createList() {
            MainContentPresenter list = new MainContentPresenter();
            List<MainContentDetailData> items = new ArrayList<>();
            for (Channel.PGroup group : ChannelManager.getInstance().getGroups()) {
                // A group is marked when its id matches the playing group's; with no playing
                // group, none is marked and chosen() returns -1.
                boolean playing = AppState.currentGroup != null && group.getGId().equals(AppState.currentGroup.getGId());
                items.add(new MainContentDetailData(MainContentDetailData.TYPE_GROUP, group.getName(), group, null, playing));
            }
            list.setItems(items);
            return list;
        }

        @Override
        int chosen() {
            // Reads the marks back from the presenter, so createList must have run first.
            for (int i = 0; i < presenter.getItemCount(); i++) {
                if (((MainContentDetailData) presenter.getItem(i)).isSelect()) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        void choose(int position, Object item) {
            // The menu hides first, so the listener runs with the menu already closed.
            hide();
            groupListener.onGroupChosen(((MainContentDetailData) item).getGroup());
        }
    }

    /** Speed-up lines on or off: the source list shows its speed-up and member badges while on. */
    private class SpeedEntry extends ListEntry {
        SpeedEntry() {
            super("加速");
        }

        @Override
        BaseRowPresenter createList() {
            TextListPresenter list = new TextListPresenter();
            boolean on = AppSettings.getInstance().speedEnabled;
            // Row 0 is on and row 1 is off, matching chosen().
            list.setItems(Arrays.asList(new MainContentDetailData(0, "开启", null, null, on),
                    new MainContentDetailData(0, "关闭", null, null, !on)));
            return list;
        }

        @Override
        int chosen() {
            return AppSettings.getInstance().speedEnabled ? 0 : 1;
        }

        /**
         * The old row is found through chosen() before the setting changes. The new value goes
         * both to AppSettings, for this run, and to prefs, which setUp reads back next time.
         */
        @Override
        void choose(int position, Object item) {
            ((MainContentDetailData) presenter.getItem(chosen())).setSelect(false);
            ((MainContentDetailData) item).setSelect(true);
            ((TextListPresenter) presenter).refreshPositions(chosen(), position);
            AppSettings.getInstance().speedEnabled = position == 0;
            prefs.edit().putBoolean("speed", position == 0).apply();
        }
    }

    /** Decoding: the player's decoder actions; OK applies one to the playing channel. */
    private class DecodingEntry extends ListEntry {
        DecodingEntry() {
            super("解码");
        }

        @Override
        BaseRowPresenter createList() {
            SelectablePresenter list = new SelectablePresenter(getContext());
            List<TextItem> items = new ArrayList<>();
            for (String name : DECODINGS) {
                items.add(new TextItem(name));
            }
            list.setItems(items);
            return list;
        }

        @Override
        int chosen() {
            // Always row 0: the decoder actions keep no saved state, so the grid starts at the
            // first one.
            return 0;
        }

        @Override
        void choose(int position, Object item) {
            // Every OK sends the action at the same index, whether or not it was sent before.
            controller.onDecoderAction(DECODER_ACTIONS[position]);
        }

        @Override
        protected void onItemFocus(int position, boolean hasFocus) {
            SelectablePresenter list = (SelectablePresenter) presenter;
            list.updateItemFocus(list.getViewHolder(position), hasFocus, position);
            // applyFocusedStyle runs only when focus has left the grid entirely, not when it moves
            // between its rows.
            if (!hasFocus && !grid.hasFocus()) {
                list.applyFocusedStyle();
            }
        }
    }
}
