/*
 * Fills a day column and a programme column for one channel. open clears both and asks
 * AnalyticsHelper for the channel's programmes; if the answer is still for the open channel, they
 * are split into one list per calendar day. Selecting a day loads its programmes and selects the
 * one on air. Focus and selection changes repaint the focused programme through
 * EpgProgramPresenter's static helpers. OK on a programme either toggles a reservation in
 * ReservationManager or sends a play broadcast that the main screen turns into live or replay
 * playback.
 */
package com.quatetec.starryskylive.ui.guide;

import android.content.Intent;
import android.view.View;

import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.quatetec.starryskylive.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import api.live.Channel;
import api.live.ProgramOuterClass;
import app.common.channel.ChannelAccess;
import app.core.common.global.GlobalInitializer;
import app.core.common.session.SessionManager;
import app.core.common.utils.AnalyticsHelper;
import app.tv.presenter.DateRowPresenter;
import app.tv.presenter.EpgProgramPresenter;
import app.tv.ui.reserve.ReservationManager;
import shared.common.app.util.ConfigHolder;
import tv.ui.schedule.ScheduleActionHelper;

/**
 * The programme guide of a channel: its days (today marked) and the chosen day's programmes. OK on
 * an ended programme asks the player to replay it, on the one on air to play it live, on an
 * upcoming one reserves it or takes the reservation back.
 */
public class GuidePanel {
    private final View root;
    private final VerticalGridView dateGrid;
    private final VerticalGridView programGrid;
    private final DateRowPresenter datePresenter = new DateRowPresenter();
    private final EpgProgramPresenter programPresenter = new EpgProgramPresenter();
    /**
     * One programme list per date row, in the same order, so days.get(i) holds the programmes of
     * date row i.
     */
    private final List<List<ProgramOuterClass.Program>> days = new ArrayList<>();
    private Channel.PinDao channel;
    private int today = -1;
    /**
     * The programme row currently drawn with the focus look, or -1 for none.
     */
    private int focused = -1;

    public GuidePanel(View root) {
        this.root = root;
        dateGrid = root.findViewById(R.id.guide_dates);
        programGrid = root.findViewById(R.id.guide_programs);
        dateGrid.setAdapter(datePresenter);
        programGrid.setAdapter(programPresenter);
        dateGrid.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                showDay(position);
            }
        });
        programGrid.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                refreshFocus();
            }
        });
        programGrid.getViewTreeObserver().addOnGlobalFocusChangeListener((oldFocus, newFocus) -> refreshFocus());
        // Each row view is made focusable when attached, so D-pad focus can land on programme
        // rows.
        programGrid.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setFocusable(true);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
        programPresenter.setOnItemViewClickedListener((view, position, holder, item) -> choose((ProgramOuterClass.Program) item, position));
    }

    public boolean isShown() {
        return root.getVisibility() == View.VISIBLE;
    }

    public void close() {
        root.setVisibility(View.GONE);
    }

    /** Shows the guide of the channel, once its programmes are at hand. */
    public void open(final Channel.PinDao channel) {
        this.channel = channel;
        // The programme presenter reads these statics when it binds rows, so they are set before
        // any rows load.
        EpgProgramPresenter.pinnedChannel = channel;
        EpgProgramPresenter.isReplayEnabled = ConfigHolder.getInstance().enabled;
        days.clear();
        datePresenter.setItems(null);
        programPresenter.setItems(null);
        root.setVisibility(View.VISIBLE);
        // The answer may come late. It is used only if this channel object is still the one open
        // and the panel is still showing, so a reply for an earlier open, or one after close, is
        // dropped.
        AnalyticsHelper.getInstance().loadPrograms(channel.getPid(), GlobalInitializer.getInstance().getServerTime(), programGrid, programs -> {
            if (this.channel == channel && isShown()) {
                showPrograms(programs.getListList());
            }
        });
    }

    private void showPrograms(List<ProgramOuterClass.Program> programs) {
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);
        String now = dayFormat.format(new Date(GlobalInitializer.getInstance().getServerTime()));
        List<DateRowPresenter.DateRowItem> dates = new ArrayList<>();
        String last = null;
        for (ProgramOuterClass.Program program : programs) {
            Date start = new Date(program.getStart() * 1000L);
            String day = dayFormat.format(start);
            // A programme is grouped only with the one before it. A new row starts whenever the
            // day differs from the previous programme's, so starts on days A, A, B give two rows
            // holding 2 and 1 programmes.
            if (!day.equals(last)) {
                last = day;
                if (day.equals(now)) {
                    today = dates.size();
                }
                dates.add(new DateRowPresenter.DateRowItem(new SimpleDateFormat("EEE", Locale.CHINA).format(start),
                        new SimpleDateFormat("MM-dd", Locale.ROOT).format(start), start.getTime()));
                days.add(new ArrayList<>());
            }
            days.get(days.size() - 1).add(program);
        }
        datePresenter.setItems(dates);
        // Today's row when found, else the first row.
        dateGrid.setSelectedPosition(Math.max(today, 0));
        showDay(Math.max(today, 0));
        programGrid.requestFocus();
    }

    private void showDay(int index) {
        // A position with no day list, as while days is empty, does nothing.
        if (index < 0 || index >= days.size()) {
            return;
        }
        focused = -1;
        programPresenter.setItems(days.get(index));
        int selected = 0;
        // The last programme on air wins. With none on air, the first row is selected.
        for (int i = 0; i < days.get(index).size(); i++) {
            if (AnalyticsHelper.isLiveProgram(days.get(index).get(i))) {
                selected = i;
            }
        }
        programGrid.setSelectedPosition(selected);
        // Once the rows are laid out.
        root.post(() -> {
            // Runs after the grid has laid out the new rows, because getViewHolder gives null for
            // rows not yet bound. focused is reset again so refreshFocus always repaints.
            focused = -1;
            refreshFocus();
        });
    }

    /** Draws the focused programme with the focus look, and today's date marked. */
    private void refreshFocus() {
        // -1 while the programme column lacks focus; getItem and getViewHolder give null for -1.
        int position = programGrid.hasFocus() ? programGrid.getSelectedPosition() : -1;
        if (position != focused) {
            EpgProgramPresenter.updateFocusState(programPresenter.getViewHolder(focused), (ProgramOuterClass.Program) programPresenter.getItem(focused), false);
            EpgProgramPresenter.updateFocusState(programPresenter.getViewHolder(position), (ProgramOuterClass.Program) programPresenter.getItem(position), true);
            focused = position;
        }
        if (!dateGrid.hasFocus()) {
            datePresenter.refreshItem(today, true);
        }
    }

    private void choose(ProgramOuterClass.Program program, int position) {
        // Programme times are in seconds and server time is in ms.
        long now = GlobalInitializer.getInstance().getServerTime() / 1000;
        // For a programme not yet started, its reservation is toggled. A reservation made on
        // another channel with the same build id also counts as reserved here.
        if (program.getStart() > now) {
            ReservationManager reservations = ReservationManager.getInstance();
            if (reservations.isReserved(channel.getPid(), channel.getBuildId(), program)) {
                reservations.cancelReserve(channel.getPid(), channel.getBuildId(), program);
                ScheduleActionHelper.getInstance().showToast("已取消预约");
            } else {
                reservations.addReserve(channel.getPid(), channel.getBuildId(), program);
                ScheduleActionHelper.getInstance().showToast("预约成功");
            }
            programPresenter.updateReserveButton(position);
            EpgProgramPresenter.updateFocusState(programPresenter.getViewHolder(position), program, programGrid.hasFocus());
            return;
        }
        // Like the schedules' requests: a replay the user has no rights to plays live, the asked
        // time going as "rights".
        long ts = program.getEnd() < now ? program.getStart() * 1000L : 0;
        // ts is the start in ms for an ended programme and 0 for the one on air. With now 5000, a
        // programme from 3000 to 4000 gives ts 3000000, and one from 4500 to 5500 gives 0.
        Intent intent = new Intent("playChannelTs_special").putExtra("cId", channel.getPid());
        // The main screen reads cId and ts, and adds its rights note when rights is positive.
        if (ts > 0 && !mayReplay(program)) {
            intent.putExtra("ts", 0L).putExtra("rights", ts);
        } else {
            intent.putExtra("ts", ts);
        }
        root.getContext().sendBroadcast(intent);
    }

    /** What the row's replay label promises: replay is on, and the user has what the label asks. */
    private boolean mayReplay(ProgramOuterClass.Program program) {
        // The label comes from the same presenter that draws the row. Replay is allowed only when
        // the row shows one of the two replay labels and its condition holds: replay is enabled in
        // config, the channel is not locked, and for the member label the session is VIP.
        String label = EpgProgramPresenter.getReplayText(program);
        return ConfigHolder.getInstance().enabled && !ChannelAccess.isLocked(channel)
                && ("可回看".equals(label) || "会员可回看".equals(label) && SessionManager.getInstance().isVip());
    }
}
