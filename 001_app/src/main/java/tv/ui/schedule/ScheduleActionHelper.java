/*
 * Turns a schedule entry (an Olympic match or a Uefa schedule) into an action on its channel. The
 * entry's pid is resolved to a PinDao and the program at the entry's time is looked up. A program
 * that has not started yet gets its reservation toggled. Otherwise an intent is broadcast to play
 * the channel, carrying a playback time and an entitlement check. The two bind methods load the
 * channel's programs asynchronously and label a status view as replay, reservable or live by
 * comparing server time in seconds with the program's start and end. Toasts go through showToast,
 * which posts them via MainThread.
 */
package tv.ui.schedule;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import api.live.Channel;
import api.live.Channel.PinDao;
import api.live.Olympic;
import api.live.ProgramOuterClass.Program;
import api.live.ProgramOuterClass.Programs;
import api.live.Uefa;

import com.starry.base.entity.OlympicData;
import com.quatetec.starryskylive.R;

import app.core.common.AppContext;
import app.core.base.channel.ChannelManager;
import app.common.channel.ChannelAccess;
import app.common.core.image.ImageHelper;
import app.core.common.global.GlobalInitializer;
import app.core.common.session.SessionManager;
import app.base.common.service.Tracker;
import app.core.common.utils.AppSettings;
import app.core.common.utils.AnalyticsHelper;
import app.core.base.util.DeviceMode;
import lib.base.core.util.MainThread;
import app.base.core.util.ThemeManager;
import app.tv.ui.reserve.ReservationManager;

public class ScheduleActionHelper {
    public static ScheduleActionHelper instance = null;

    /**
     * Lazily creates the single instance; the second null check inside the class lock stops two
     * threads that both saw null from each creating one.
     */
    public static ScheduleActionHelper getInstance() {
        if (instance == null) {
            synchronized (ScheduleActionHelper.class) {
                if (instance == null) {
                    instance = new ScheduleActionHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Returns 1 only when the program has not started yet (whether a reservation was toggled or
     * only a toast was shown). Every other outcome returns -1, including a started playback, so -1
     * does not by itself mean failure.
     */
    public int reserveMatch(Olympic.OlympicMatchRel match,boolean isNeedReserve)
    {
        if (match == null)
            return -1;

        PinDao pinDao = ChannelManager.getInstance().getPinDao(match.getPid());
        /*
         * 查询频道无结果
         */
        if (pinDao == null)
        {
            ThemeManager.showToast(AppContext.application,"暂无相关资源");
            return -1;
        }

        // Server time is in milliseconds and becomes seconds here, because the program start and
        // end values it is compared with are in seconds. Example: 1700000000500 becomes
        // 1700000000.
        long systemTs = GlobalInitializer.getInstance().getServerTime() / 1000;
        long ts = OlympicData.getMatchRelTime(match);
        Program program = AnalyticsHelper.getInstance().getProgram(pinDao, ts);

        /*
         * 查询节目无结果
         */
        if (program == null && match.getProgram().getStartTime()>systemTs)
        {
            // Reached when no program was found and the match's own start time is still ahead of
            // server time. With no program and a start time already past, the method falls through
            // to playback with ts reset to 0.
            ThemeManager.showToast(AppContext.application,"节目还没有开始哦");
            return -1;
        }


        if (program != null && systemTs < program.getStart())
        {
            // With isNeedReserve the reservation is toggled: an existing one for this pid, build
            // id and program is cancelled, otherwise one is added. Without isNeedReserve the user
            // only gets a "not started yet" toast.
            if (isNeedReserve){
                if(ReservationManager.getInstance().isReserved(pinDao.getPid(),pinDao.getBuildId(),program)) {
                    ReservationManager.getInstance().cancelReserve(pinDao.getPid(),pinDao.getBuildId(),program);
                    showToast("已取消预约");
                }
                else {
                    ReservationManager.getInstance().addReserve(pinDao.getPid(),pinDao.getBuildId(),program);

                    showToast("预约成功");
                }
            }
            else {
                showToast("节目还没有开始哦");
            }

            return 1;
        }
        /*
         * 播放该节目
         */
        ts = program == null ? 0 : ts;

        // At this point ts is 0 whenever no program was found, so the broadcast then asks for the
        // channel with no playback time.
        Intent playChannel = new Intent();
        playChannel.setAction("playChannelTs_special");
        playChannel.putExtra("cId", pinDao.getPid());

        boolean needPremium = false;
        // A channel that ChannelAccess reports as blocked skips the entitlement check, and
        // needPremium stays false.
        if (!ChannelAccess.isBlocked(pinDao)) {
            int state = AnalyticsHelper.getInstance().getReplayLevel(program, pinDao.getPid());
            // Replay level 1 for a non-VIP user needs premium unless AppSettings reports the
            // channel locked for its pid and group; the group id is "" when the channel has no
            // group.
            if (state == 1 && !SessionManager.getInstance().isVip()) {
                Channel.PGroup pgroup = ChannelManager.getInstance().getPGroup(pinDao);
                String gid = pgroup == null ? "" : pgroup.getGId();
                needPremium = !AppSettings.getInstance().isChannelLocked(pinDao.getPid(), gid);
            } else if ((state == -1 || (state == 0 && ts > 0)) && !SessionManager.getInstance().isPremium()) {
                // Reached for level -1, or level 0 with a positive ts, when the user is not
                // premium. Example: level 0 with ts 0 does not need premium; level 0 with ts
                // greater than 0 does.
                needPremium = true;
            }
        }

        if (needPremium) {
            // When premium is needed, playback is requested with ts 0 and the intended time is
            // passed separately under "rights".
            playChannel.putExtra("ts", 0);
            playChannel.putExtra("rights", ts);
        } else {
            playChannel.putExtra("ts", ts);
            // The page is tracked only for a timed playback; ts 0 means playing the channel
            // without a time.
            if(ts>0)
            Tracker.getInstance().trackPage("专题页");
        }
        if (null != AppContext.application) {
            AppContext.application.sendBroadcast(playChannel);
        }
        return -1;
    }

    /**
     * Follows the same flow and return values as reserveMatch, but takes the pid and time from a
     * Uefa schedule entry.
     */
    public int reserveSchedule(Uefa.Schedule schedule,boolean isNeedReserve) {
        // An empty pid is rejected before any channel lookup.
        if (schedule == null || TextUtils.isEmpty(schedule.getPid()))
            return -1;

        PinDao pinDao = ChannelManager.getInstance().getPinDao(schedule.getPid());
        /*
         * 查询频道无结果
         */
        if (pinDao == null)
        {
            ThemeManager.showToast(AppContext.application,"查询频道失败");
            return -1;
        }

        long systemTs = GlobalInitializer.getInstance().getServerTime() / 1000;
        // The program time is multiplied by 1000, and the L suffix keeps the product in long
        // arithmetic. The scaled value is used for the lookup and the broadcast, while the
        // not-started check below compares the unscaled getProgramTime() with server seconds.
        long ts = schedule.getProgramTime() * 1000L;
        Program program = AnalyticsHelper.getInstance().getProgram(pinDao, ts);

        /*
         * 查询节目无结果
         */
        if (program == null && schedule.getProgramTime()>systemTs)
        {
            ThemeManager.showToast(AppContext.application,"节目还没有开始哦");
            return -1;
        }


        // A found program that starts after server time leads to the reservation branch, the same
        // as in reserveMatch.
        if (program != null && systemTs < program.getStart())
        {
            if (isNeedReserve){
                if(ReservationManager.getInstance().isReserved(pinDao.getPid(),pinDao.getBuildId(),program)) {
                    ReservationManager.getInstance().cancelReserve(pinDao.getPid(),pinDao.getBuildId(),program);
                    showToast("已取消预约");
                }
                else {
                    ReservationManager.getInstance().addReserve(pinDao.getPid(),pinDao.getBuildId(),program);

                    showToast("预约成功");
                }
            }
            else {
                showToast("节目还没有开始哦");
            }

            return 1;
        }
        /*
         * 播放该节目
         */
        ts = program == null ? 0 : ts;

        Intent playChannel = new Intent();
        playChannel.setAction("playChannelTs_special");
        playChannel.putExtra("cId", pinDao.getPid());

        boolean needPremium = false;
        if (!ChannelAccess.isBlocked(pinDao)) {
            int state = AnalyticsHelper.getInstance().getReplayLevel(program, pinDao.getPid());
            if (state == 1 && !SessionManager.getInstance().isVip()) {
                Channel.PGroup pgroup = ChannelManager.getInstance().getPGroup(pinDao);
                String gid = pgroup == null ? "" : pgroup.getGId();
                needPremium = !AppSettings.getInstance().isChannelLocked(pinDao.getPid(), gid);
            } else if ((state == -1 || (state == 0 && ts > 0)) && !SessionManager.getInstance().isPremium()) {
                needPremium = true;
            }
        }

        if (needPremium) {
            playChannel.putExtra("ts", 0);
            playChannel.putExtra("rights", ts);
        } else {
            playChannel.putExtra("ts", ts);
            if(ts>0)
            Tracker.getInstance().trackPage("专题页");
        }
        if (null != AppContext.application) {
            AppContext.application.sendBroadcast(playChannel);
        }
        return -1;
    }

    /**
     * 节目直播，回看等状态
     * 根据pid和time查询
     */
    public void bindProgramStatus(final String pid, final long time, TextView tv, final View live,final ImageView ivReserved, final View statusBackground) {
        // With no channel only statusBackground is hidden; tv keeps its current text.
        final PinDao pinDao = ChannelManager.getInstance().getPinDao(pid);
        if (pinDao==null)
        {
            if (null != statusBackground)
                statusBackground.setVisibility(View.INVISIBLE);
            return;
        }
        AnalyticsHelper.ProgramCallback callback = new AnalyticsHelper.ProgramCallback() {
            @Override
            public void onPrograms(Programs programs) {
                /*
                 * 1.查询节目信息是否存在
                 * 2.查询节目是否直播
                 * 3.查询节目是否已预约
                 */
                if (tv == null) return;
                // The callback runs later, so the view is updated only if its tag still equals
                // "TAG_ProgramTv"; a view whose tag has been changed or cleared since the request
                // is left untouched.
                Object value = tv.getTag(R.id.view_tag_id);
                if ( (null!=value) && TextUtils.equals(value.toString(),"TAG_ProgramTv")) {
                    // Picks the program that matches the requested time out of the loaded list; if
                    // there is none, the status background is hidden.
                    Program program = AnalyticsHelper.getInstance().findProgram(programs, time);
                    if (program == null) {
                        if (null != statusBackground)
                            statusBackground.setVisibility(View.INVISIBLE);

                        return;
                    }

                    // The live drawable is the default and is kept only when neither the ended nor
                    // the upcoming branch overrides it.
                    int resId = R.drawable.tv_live_bg_normal;
                    // The live marker shows only while the program is airing.
                    int liveVisibility = View.GONE;
                    long ts = GlobalInitializer.getInstance().getServerTime() / 1000;
                    // Example: with server time 2000 s and a program that ends at 1900 s, the cell
                    // shows the replay label with the play background.
                    if (ts > program.getEnd()) {
                        tv.setText("回看");
                        resId = R.drawable.tv_play_bg_normal;
                    } else if (ts < program.getStart()) {
                        // An upcoming program shows the reserved background, labelled by whether
                        // this pid, build id and program are already reserved.
                        resId = R.drawable.tv_reserved_bg_normal;
                        boolean isReserved = ReservationManager.getInstance().isReserved(pinDao.getPid(),pinDao.getBuildId(),program);
                        tv.setText(isReserved ? "已预约" : "立即预约");
                    } else {
                        tv.setText("正在直播");
                        liveVisibility = View.VISIBLE;
                    }
                    if (null != statusBackground)
                    {
                        statusBackground.setVisibility(View.VISIBLE);
                        statusBackground.setBackgroundResource(resId);
                    }
                    if (null != live)
                        live.setVisibility(liveVisibility);
                }
            }
        };
        // tv is passed along with the request, and the result is delivered to the callback above.
        AnalyticsHelper.getInstance().loadPrograms(pid, time, tv, callback);
    }

    /**
     * 节目回看，直播状态
     */
    public void bindProgramIcon(final String pid, final long ts, TextView tv,final View layout,final ImageView iv,final View statusBackground) {
        // Unlike bindProgramStatus, a missing channel hides tv as well as the status background.
        final PinDao pinDao = ChannelManager.getInstance().getPinDao(pid);
        if (pinDao==null)
        {
            if (null != statusBackground)
                statusBackground.setVisibility(View.INVISIBLE);
            if (null != tv)
                tv.setVisibility(View.INVISIBLE);
            return;
        }
        AnalyticsHelper.ProgramCallback callback = new AnalyticsHelper.ProgramCallback() {
            @Override
            public void onPrograms(Programs programs) {
                if (tv == null) return;
                Object value = tv.getTag(R.id.view_tag_id);
                if ( (null!=value) && TextUtils.equals(value.toString(),"TAG_ProgramTv")) {
                    Program program = AnalyticsHelper.getInstance().findProgram(programs, ts);
                    if (program == null) {
                        if (null != statusBackground)
                            statusBackground.setVisibility(View.INVISIBLE);
                        tv.setVisibility(View.INVISIBLE);
                        return;
                    }
                    // The icon is hidden first and shown again only by the ended and upcoming
                    // branches below, and only outside lite mode.
                    if (null != iv)
                        iv.setVisibility(View.GONE);

                    int resId = R.drawable.tv_live_bg_normal;
                    // Makes tv visible again, since the no-program paths set it to INVISIBLE.
                    tv.setVisibility(View.VISIBLE);
                    long sysTs = GlobalInitializer.getInstance().getServerTime() / 1000;
                    if (sysTs > program.getEnd()) {
                        // An ended program hides layout and, outside lite mode, shows the replay
                        // icon.
                        resId = R.drawable.tv_play_bg_normal;
                        tv.setText("回看");
                        if (null != layout)
                            layout.setVisibility(View.GONE);
                        if (null != iv &&!DeviceMode.isLiteMode()) {
                            iv.setVisibility(View.VISIBLE);

                            ImageHelper.setImage(iv,R.drawable.schedule_aiqy_icon);
                        }
                    } else if (sysTs < program.getStart()) {
                        // An upcoming program hides layout and, outside lite mode, shows an icon
                        // that depends on whether the program is reserved.
                        resId = R.drawable.tv_reserved_bg_normal;
                        boolean isReserved = ReservationManager.getInstance().isReserved(pinDao.getPid(), pinDao.getBuildId(), program);

                        tv.setText(isReserved ? "已预约" : "预约");
                        if (null != layout)
                            layout.setVisibility(View.GONE);
                        if (null != iv &&!DeviceMode.isLiteMode()) {
                            iv.setVisibility(View.VISIBLE);
                            ImageHelper.setImage(iv,isReserved?R.drawable.schedule_yy_icon:R.drawable.icon_prg_yy);
                        }
                    } else {
                        tv.setText("正在直播");

                        // Outside lite mode an airing program shows layout and hides the icon; in
                        // lite mode layout keeps its previous visibility.
                        if (!DeviceMode.isLiteMode()) {
                            if (null != layout)
                                layout.setVisibility(View.VISIBLE);
                            if (null != iv)
                                iv.setVisibility(View.GONE);
                        }
                    }
                    if (null != statusBackground)
                    {
                        statusBackground.setVisibility(View.VISIBLE);
                        statusBackground.setBackgroundResource(resId);
                    }
                }
            }
        };
        AnalyticsHelper.getInstance().loadPrograms(pid,ts,tv,callback);
    }


    /**
     * Does nothing when there is no application or the message is empty; otherwise it hands the
     * toast to MainThread as a Runnable, so callers need not be on the UI thread.
     */
    public final void showToast(final String content)
    {
        if (null == AppContext.application || TextUtils.isEmpty(content))
            return;
        MainThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                ThemeManager.showToast(AppContext.application,content);
            }
        });
    }
}
