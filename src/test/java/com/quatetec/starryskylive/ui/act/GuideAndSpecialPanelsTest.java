/*
 * Drives the main screen's programme guide and its special group panel against BackendStandIn and
 * TvSitesStandIn. The tests check status labels, date colors, replay rights, reservations and the
 * schedule rows. Setup waits until a channel plays and the config holder is enabled again. The
 * helpers move focus by setting a grid's selected position and idling the main looper, then read
 * status labels from the presenters' view holders. Login is simulated by writing the session
 * preference directly. AppState and the EpgProgramPresenter statics show what plays and whether a
 * replay preview is active.
 */
package com.quatetec.starryskylive.ui.act;

import static com.quatetec.starryskylive.host.Remote.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.leanback.widget.BaseGridView;

import com.quatetec.starryskylive.R;
import com.quatetec.starryskylive.host.Remote;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Predicate;

import api.live.ProgramOuterClass.Program;
import app.common.player.AppState;
import app.core.common.session.SessionManager;
import app.core.common.utils.ConfigLoader;
import app.live.schedule.ScheduleRowPresenter;
import app.olympic.presenter.MatchPresenterSelector;
import app.olympic.presenter.RecommendPresenterSelector;
import app.remote.endpoint.ApiEndpoint;
import app.tv.live.base.BaseRowPresenter;
import app.tv.presenter.DateRowPresenter;
import app.tv.presenter.EpgProgramPresenter;
import shared.common.app.util.ConfigHolder;
import standin.backend.BackendStandIn;
import standin.tvsites.TvSitesStandIn;

@RunWith(RobolectricTestRunner.class)
public class GuideAndSpecialPanelsTest {
    private SSMainActivity screen;

    @Before
    public void startTheScreen() throws Exception {
        // Both services start before the session init and config load that talk to them.
        BackendStandIn.start();
        TvSitesStandIn.start();
        Context app = RuntimeEnvironment.getApplication();
        SessionManager.getInstance().init(app);
        // Clearing enabled and AppState.currentChannel here means the await below only passes once
        // this screen's config load and first playback have both happened; values left over from
        // an earlier test cannot satisfy it.
        ConfigHolder.getInstance().enabled = false;
        ConfigLoader.getInstance().load(app, ApiEndpoint.API_Document);
        AppState.currentChannel = null;
        screen = Remote.start(SSMainActivity.class, null);
        Remote.await(() -> AppState.currentChannel != null && ConfigHolder.getInstance().enabled);
    }

    private BaseGridView grid(int id) {
        return screen.findViewById(id);
    }

    /**
     * Every guide and panel grid has a BaseRowPresenter as its adapter, which gives items and view
     * holders by position.
     */
    private BaseRowPresenter rows(int id) {
        return (BaseRowPresenter) grid(id).getAdapter();
    }

    private String playing() {
        return ((TextView) screen.findViewById(R.id.channel_info)).getText().toString();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Focuses the position of the grid, as the remote's arrows would. */
    private void focus(int id, int position) {
        // Selecting first and then idling lets the grid lay out and bind that row before focus is
        // requested; the second idle lets the focus listeners run.
        grid(id).setSelectedPosition(position);
        Remote.idle(50);
        grid(id).requestFocus();
        Remote.idle(50);
    }

    private void openGuide() throws InterruptedException {
        // Left opens the guide. The dates and programmes load asynchronously, so the await waits
        // for three date rows and a non-empty programme list.
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        Remote.await(() -> rows(R.id.guide_dates).getItemCount() == 3 && rows(R.id.guide_programs).getItemCount() > 0);
    }

    /** Focuses the first programme of the guide that matches, the days from the first given on. */
    private Program pick(int fromDay, Predicate<Program> wanted) {
        // Scans the date rows from fromDay up to the third. Focusing a date reloads the programme
        // row, so the item count is read again for each day and each match is focused before it is
        // returned.
        for (int day = fromDay; day < 3; day++) {
            focus(R.id.guide_dates, day);
            for (int i = 0; i < rows(R.id.guide_programs).getItemCount(); i++) {
                Program program = (Program) rows(R.id.guide_programs).getItem(i);
                if (wanted.test(program)) {
                    focus(R.id.guide_programs, i);
                    return program;
                }
            }
        }
        // Reached only when no programme in the scanned days satisfies the predicate.
        throw new AssertionError("no such programme");
    }

    private String label() {
        BaseGridView programs = grid(R.id.guide_programs);
        // Reads the status label of the programme row's selected view holder, so it reflects
        // whatever the guide's opening or pick last selected.
        return text(((EpgProgramPresenter.ProgramViewHolder) rows(R.id.guide_programs).getViewHolder(programs.getSelectedPosition())).statusView);
    }

    private static long now() {
        // Seconds since the epoch, the unit Program.getStart is compared in; the tests multiply by
        // 1000 wherever milliseconds are needed.
        return System.currentTimeMillis() / 1000;
    }

    private void logIn() {
        // commit writes synchronously, so the logged_in flag is stored before the next key press
        // reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("session", Context.MODE_PRIVATE).edit().putBoolean("logged_in", true).commit();
    }

    @Test
    public void leftOpensTheGuideWithTodayMarkedAndAnEndedProgrammeReplaysOnlyWithItsRights() throws Exception {
        // Opening the guide selects date row 1, colors its weekday with the catch-up color and
        // focuses the current programme.
        openGuide();
        assertEquals(1, grid(R.id.guide_dates).getSelectedPosition());
        DateRowPresenter.DateRowViewHolder today = (DateRowPresenter.DateRowViewHolder) rows(R.id.guide_dates).getViewHolder(1);
        assertEquals(screen.getColor(R.color.program_catchup_color), today.weekdayView.getCurrentTextColor());
        assertTrue(grid(R.id.guide_programs).hasFocus());
        assertEquals("直播中", label());

        // The first programme of date row 0 has ended. While logged out its label asks for a
        // login, and OK closes the guide, appends replay_needs_rights to the channel info and
        // starts no preview.
        Program ended = pick(0, p -> true);
        assertEquals("登录可回看", label());
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(View.GONE, screen.findViewById(R.id.guide_panel).getVisibility());
        assertTrue(playing().endsWith(screen.getString(R.string.replay_needs_rights)));
        assertFalse(EpgProgramPresenter.inPreviewMode);

        // After logIn, the same programme, found again by equals, is replayable, and OK enters
        // preview mode at its start time.
        logIn();
        openGuide();
        pick(0, ended::equals);
        assertEquals("可回看", label());
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(EpgProgramPresenter.inPreviewMode);
        assertEquals(ended.getStart(), EpgProgramPresenter.previewTime);
        assertTrue(playing().contains("回看"));

        // When the guide is reopened, the programme being replayed shows its in-replay label, and
        // back closes the guide.
        openGuide();
        pick(0, ended::equals);
        assertEquals("回看中", label());
        press(KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, screen.findViewById(R.id.guide_panel).getVisibility());
    }

    @Test
    public void aPreviewAheadReadsPreviewAndAMembersChannelGivesNoReplayToALoggedInNonMember() throws Exception {
        openGuide();
        // Picks the first programme that starts after now, from date row 1 on, and closes the
        // guide. The broadcast playChannelTs_special then plays cctv1 at that start, converted to
        // milliseconds.
        Program ahead = pick(1, p -> p.getStart() > now());
        press(KeyEvent.KEYCODE_BACK);
        screen.sendBroadcast(new Intent("playChannelTs_special").putExtra("cId", "cctv1").putExtra("ts", ahead.getStart() * 1000L));
        Remote.idle(50);
        openGuide();
        pick(1, ahead::equals);
        // Playing at a time ahead of now gives that programme its preview label.
        assertEquals("抢先看", label());
        press(KeyEvent.KEYCODE_BACK);

        // A user who is logged in but not a member presses OK on an ended programme of the movie
        // channel. Playback stays live and the rights text shows instead of a preview.
        logIn();
        screen.sendBroadcast(new Intent("playChannelTs_special").putExtra("cId", "movie").putExtra("ts", 0L));
        Remote.idle(50);
        openGuide();
        pick(0, p -> true);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("movie", AppState.currentChannel.getPid());
        assertFalse(EpgProgramPresenter.inPreviewMode);
        assertTrue(playing().endsWith(screen.getString(R.string.replay_needs_rights)));
    }

    @Test
    public void aReservedProgrammeOffersItselfWhenItStartsAndPlayPlaysItsChannel() throws Exception {
        // Down first switches to cctv2, so the reserved programme is on cctv2, while up later
        // returns to cctv1.
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        openGuide();
        Program next = pick(1, p -> p.getStart() > now());
        // OK toggles the reservation of a future programme: on, then off, then on again, so it
        // stays reserved when back closes the guide.
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("已预约", label());
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("预约", label());
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        press(KeyEvent.KEYCODE_BACK);
        press(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("cctv1", AppState.currentChannel.getPid());

        // Idles the looper until one second after the programme's start. The dialog then on top
        // names the programme and has focus on its play button.
        Remote.idle(next.getStart() * 1000L - System.currentTimeMillis() + 1000);
        View dialog = Remote.topWindow();
        TextView message = dialog.findViewById(R.id.tv_message);
        assertNotNull(message);
        assertTrue(text(message).contains(next.getName()));
        assertTrue(dialog.findViewById(R.id.btn_play).hasFocus());
        // OK plays the reserved programme's channel live, not as a preview, and dismisses the
        // dialog, so the screen's decor view is on top again.
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        Remote.idle(50);
        assertEquals("cctv2", AppState.currentChannel.getPid());
        assertFalse(EpgProgramPresenter.inPreviewMode);
        assertTrue(Remote.topWindow() == screen.getWindow().getDecorView());
    }

    private void openSpecialGroup() throws InterruptedException {
        // OK opens the channel menu, left moves to the groups and four downs reach the special
        // group, which hides the channel grid. The awaits wait for four match rows, four schedule
        // rows and the live label on match row 1.
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        for (int i = 0; i < 4; i++) {
            press(KeyEvent.KEYCODE_DPAD_DOWN);
        }
        assertEquals(View.GONE, screen.findViewById(R.id.channel_grid).getVisibility());
        Remote.await(() -> rows(R.id.olympic_matches).getItemCount() == 4 && rows(R.id.uefa_schedules).getItemCount() == 4);
        Remote.await(() -> "正在直播".equals(text(matchStatus(1))));
    }

    /**
     * Status label of an Olympic match row; the tests read rows 0, 1 and 2, whose labels differ.
     */
    private TextView matchStatus(int position) {
        return ((MatchPresenterSelector.MatchViewHolder) rows(R.id.olympic_matches).getViewHolder(position)).timeView;
    }

    @Test
    public void theSpecialGroupShowsTheOlympicRowsAndAnUpcomingMatchIsReserved() throws Exception {
        openSpecialGroup();
        // Each of the other Olympic rows holds a fixed number of items from the backend data.
        assertEquals(3, rows(R.id.olympic_recommends).getItemCount());
        assertEquals(2, rows(R.id.olympic_highlights).getItemCount());
        assertEquals(4, rows(R.id.olympic_medals).getItemCount());
        assertEquals("回看", text(matchStatus(0)));
        assertEquals("预约", text(matchStatus(2)));
        // The recommendations' status comes through ScheduleActionHelper.bindProgramIcon.
        RecommendPresenterSelector.RecommendViewHolder upcoming = (RecommendPresenterSelector.RecommendViewHolder) rows(R.id.olympic_recommends).getViewHolder(0);
        assertEquals("预约", text(upcoming.timeView));
        assertEquals(View.VISIBLE, upcoming.rootLayout.getVisibility());

        // OK on the upcoming match row 2 toggles its reservation on and then off. The label
        // updates asynchronously, hence the awaits.
        focus(R.id.olympic_matches, 2);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        Remote.await(() -> "已预约".equals(text(matchStatus(2))));
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        Remote.await(() -> "预约".equals(text(matchStatus(2))));
    }

    @Test
    public void theEuropeanScheduleLabelsItsRowsAndAnEndedMatchPlaysLiveWithoutTheRights() throws Exception {
        openSpecialGroup();
        ScheduleRowPresenter schedule = (ScheduleRowPresenter) rows(R.id.uefa_schedules);
        // Schedule row 2 is the live match. Rows 1 and 3 carry the members and login labels in
        // their vipText.
        assertEquals(2, schedule.getLivePosition());
        ScheduleRowPresenter.ScheduleViewHolder live = (ScheduleRowPresenter.ScheduleViewHolder) schedule.getViewHolder(2);
        assertEquals("直播中", text(live.statusText));
        assertEquals("会员可回看", text(((ScheduleRowPresenter.ScheduleViewHolder) schedule.getViewHolder(1)).vipText));
        assertEquals("登录可回看", text(((ScheduleRowPresenter.ScheduleViewHolder) schedule.getViewHolder(3)).vipText));

        // OK on the ended row 0 keeps that row selected and labels it as replaying. It plays cctv2
        // live and shows the rights text instead of starting a preview.
        focus(R.id.uefa_schedules, 0);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        Remote.idle(50);
        assertEquals(0, schedule.getSelectedPosition());
        assertEquals("回看中", text(((ScheduleRowPresenter.ScheduleViewHolder) schedule.getViewHolder(0)).statusText));
        assertEquals("cctv2", AppState.currentChannel.getPid());
        assertFalse(EpgProgramPresenter.inPreviewMode);
        assertTrue(playing().endsWith(screen.getString(R.string.replay_needs_rights)));
    }

    @Test
    public void leavingTheLiveEuropeanRowResetsItsCardByItsOwnMatch() throws Exception {
        openSpecialGroup();
        ScheduleRowPresenter schedule = (ScheduleRowPresenter) rows(R.id.uefa_schedules);
        // Choosing row 1 must reset the card of the live row 2 from its own match, giving the
        // badge drawable, rather than from the chosen row's channel.
        focus(R.id.uefa_schedules, 1);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        Remote.idle(50);
        assertEquals(1, schedule.getSelectedPosition());
        // The live match is on a free channel, the chosen one on a members' channel.
        View liveCard = ((ScheduleRowPresenter.ScheduleViewHolder) schedule.getViewHolder(2)).cardView;
        assertEquals(R.drawable.schedule_card_badge, shadowOf(liveCard.getBackground()).getCreatedFromResId());
    }
}
