/*
 * Builds the Olympic and European-championship tabs into five leanback grids, fills them from
 * three network calls made on a worker thread, and handles OK on their items. The constructor
 * attaches one presenter per grid and wires the click listeners. The first call to show(true)
 * starts load(), which fetches and parses the three payloads in turn and posts the result to the
 * main thread, where the private show fills every presenter. scheduleList mirrors the schedule
 * rows by index, so a click position on the schedule grid can be mapped back to its Uefa.Schedule.
 */
package com.quatetec.starryskylive.ui.special;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import androidx.leanback.widget.BaseGridView;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.recyclerview.widget.RecyclerView;

import com.quatetec.starryskylive.R;
import com.starry.base.entity.ContentEntity;
import com.starry.base.entity.OlympicRecommond;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import api.live.Channel;
import api.live.Olympic;
import api.live.Uefa;
import app.common.channel.ChannelAccess;
import app.core.base.channel.ChannelManager;
import app.core.common.global.GlobalInitializer;
import app.live.schedule.ScheduleRowPresenter;
import app.olympic.presenter.HighlightPresenterSelector;
import app.olympic.presenter.MatchPresenterSelector;
import app.olympic.presenter.MedalPresenterSelector;
import app.olympic.presenter.RecommendPresenterSelector;
import app.remote.endpoint.ApiEndpoint;
import app.remote.endpoint.HttpClient;
import app.tv.live.base.BaseRowPresenter;
import tv.ui.schedule.ScheduleActionHelper;

/**
 * The special group's panel: the Olympic subject (recommendations, matches, highlights, medal
 * table) and the European championship's schedule. OK on a match reserves it, or plays it once it
 * has begun; the same for a schedule row.
 */
public class SpecialPanel {
    private final View root;
    private final RecommendPresenterSelector recommends = new RecommendPresenterSelector();
    private final MatchPresenterSelector matches = new MatchPresenterSelector();
    private final HighlightPresenterSelector highlights = new HighlightPresenterSelector();
    private final MedalPresenterSelector medals = new MedalPresenterSelector();
    private final ScheduleRowPresenter schedules;
    /**
     * Holds the same schedules, in the same order, as the rows given to the schedule presenter;
     * the click handler indexes it with the row position.
     */
    private final List<Uefa.Schedule> scheduleList = new ArrayList<>();
    /**
     * Set before the worker starts, so repeated showings start no second load; load() clears it on
     * failure so that the next showing tries again.
     */
    private boolean loaded;

    public SpecialPanel(View root) {
        this.root = root;
        schedules = new ScheduleRowPresenter(root.getContext());
        grid(R.id.olympic_recommends, recommends);
        grid(R.id.olympic_matches, matches);
        grid(R.id.olympic_highlights, highlights);
        grid(R.id.olympic_medals, medals);
        final BaseGridView scheduleGrid = grid(R.id.uefa_schedules, schedules);
        scheduleGrid.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                // The old position is read before it is overwritten, so both the row left and the
                // row entered are refreshed.
                int old = schedules.focusedPosition;
                schedules.setFocusedPosition(position);
                schedules.refreshItemState(old);
                schedules.refreshItemState(position);
            }
        });
        recommends.setOnItemViewClickedListener((view, position, holder, item) -> {
            OlympicRecommond recommend = (OlympicRecommond) item;
            // A recommendation without matchRel is turned into a match built from its highlight's
            // pid and start time, so the same reserve path serves both kinds.
            reserve(recommends, position, recommend.matchRel != null ? recommend.matchRel
                    : Olympic.OlympicMatchRel.newBuilder().setPid(recommend.highlightsRel.getPid())
                    .setProgram(Olympic.MatchProgram.newBuilder().setStartTime(recommend.highlightsRel.getStart())).build());
        });
        matches.setOnItemViewClickedListener((view, position, holder, item) -> reserve(matches, position, (Olympic.OlympicMatchRel) item));
        highlights.setOnItemViewClickedListener((view, position, holder, item) -> reserve(highlights, position, (Olympic.OlympicMatchRel) item));
        schedules.setOnItemViewClickedListener((view, position, holder, item) -> {
            // Row positions match scheduleList indexes because the private show adds to both lists
            // in step.
            Uefa.Schedule schedule = scheduleList.get(position);
            ScheduleActionHelper.getInstance().reserveSchedule(schedule, true);
            // Program times are in seconds and the server time is in milliseconds; a time of 1,000
            // s becomes 1,000,000 ms, and if that is not after now, the row is also selected.
            if (schedule.getProgramTime() * 1000L <= GlobalInitializer.getInstance().getServerTime()) {
                schedules.setSelectedPosition(position);
            }
        });
    }

    /**
     * T is inferred from the caller and not checked, so the view with that id must be a
     * BaseGridView of the expected type.
     */
    private <T extends BaseGridView> T grid(int id, BaseRowPresenter presenter) {
        T grid = root.findViewById(id);
        grid.setAdapter(presenter);
        return grid;
    }

    private void reserve(BaseRowPresenter presenter, int position, Olympic.OlympicMatchRel match) {
        // Items with getLxkkMore set are skipped; the row is redrawn only when reserveMatch
        // returns 1.
        if (!match.getLxkkMore() && ScheduleActionHelper.getInstance().reserveMatch(match, true) == 1) {
            presenter.notifyItemChanged(position);
        }
    }

    /** Shows or hides the panel; the first showing loads its data. Gives back whether it shows. */
    public boolean show(boolean visible) {
        root.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible && !loaded) {
            loaded = true;
            new Thread(this::load).start();
        }
        return visible;
    }

    private void load() {
        try {
            // The three fetches run in sequence; if any throws, nothing is posted and none of the
            // grids is filled.
            final Olympic.OlympicSubject subject = Olympic.OlympicSubject.parseFrom(get(ApiEndpoint.API_Olympic_SPECIAL));
            final Olympic.Medals medalTable = Olympic.Medals.parseFrom(get(ApiEndpoint.API_Olympic_Ranks));
            final Uefa.Schedules europe = Uefa.Schedules.parseFrom(get(ApiEndpoint.API_UEFA_SCHEDULES));
            new Handler(Looper.getMainLooper()).post(() -> show(subject, medalTable, europe));
        } catch (IOException e) {
            Log.w("SpecialPanel", "subject not loaded: " + e);
            loaded = false;
        }
    }

    private static byte[] get(ApiEndpoint endpoint) throws IOException {
        // The limits 10000 and 5000 are passed unchanged to HttpClient for every endpoint.
        return HttpClient.getBytes(endpoint.getDefaultURL(), 10000L, 5000L);
    }

    private void show(Olympic.OlympicSubject subject, Olympic.Medals medalTable, Uefa.Schedules europe) {
        List<OlympicRecommond> tiles = new ArrayList<>();
        for (Olympic.OlympicRecommend recommend : subject.getRecommendsList()) {
            tiles.add(new OlympicRecommond(recommend));
        }
        recommends.setItems(tiles);
        matches.setItems(subject.getMatchesList());
        highlights.setItems(subject.getHighlightsList());
        medals.setItems(medalTable.getListList());

        // The rows of the schedule; the last one begun counts as on air, and is the one chosen.
        long now = GlobalInitializer.getInstance().getServerTime();
        List<ContentEntity> rows = new ArrayList<>();
        // Stays -1 when no schedule has begun; otherwise it ends as the index of the last row
        // whose time is not after now. For rows at past, past and future times it ends at 1.
        int live = -1;
        scheduleList.clear();
        for (Uefa.Schedule schedule : europe.getListList()) {
            Channel.PinDao channel = ChannelManager.getInstance().getPinDao(schedule.getPid());
            if (schedule.getProgramTime() * 1000L <= now) {
                live = rows.size();
            }
            scheduleList.add(schedule);
            rows.add(new ContentEntity(schedule.getProgramTime(), schedule.getTitle(), ChannelAccess.isVip(channel), ChannelAccess.needsLogin(channel)));
        }
        // Called before setItems, so the presenter has the live index when the rows arrive.
        schedules.initSchedule(live, live);
        schedules.setItems(rows);
    }
}
