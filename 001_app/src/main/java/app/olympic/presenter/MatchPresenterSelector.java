/*
 * Binds Olympic schedule entries into leanback list cards. A "more" entry becomes a plain tile.
 * Other entries show a name, a schedule time and a program status loaded asynchronously through
 * AnalyticsHelper.loadPrograms. The program status is written into timeView, whose tag
 * ("TAG_ProgramTv" on bind, "-" on unbind) decides whether a late callback still applies, while
 * statusView holds the schedule time. The flag view works differently by mode: in lite mode it is
 * handed to the status binder and gets a coloured bar; otherwise it is only made visible. The
 * rhythm animation view is inflated lazily from a ViewStub.
 */
package app.olympic.presenter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import api.live.Channel;
import api.live.Olympic;
import api.live.ProgramOuterClass;

import com.starry.base.entity.OlympicData;
import com.starry.uicompat.scale.ScaleSizeUtil;
import com.quatetec.starryskylive.R;
import com.quatetec.starryskylive.ui.widget.RhythmView;

import app.core.base.channel.ChannelManager;
import app.core.common.global.GlobalInitializer;
import app.core.common.utils.AnalyticsHelper;
import app.core.base.util.DeviceMode;
import app.util.ViewUtil;
import app.tv.live.base.BaseRowPresenter;
import app.tv.ui.reserve.ReservationManager;

public class MatchPresenterSelector extends BaseRowPresenter {

    @Override
    public Presenter createPresenter() {
        return new MatchPresenter();
    }

    /**
     * Caches the card's child views once at construction.
     */
    public static class MatchViewHolder extends Presenter.ViewHolder {

        public TextView titleView;
        public TextView timeView;

        public TextView statusView;

        public TextView scoreView;
        public View container;

        public ImageView logoView;
        public View flagView;
        public RhythmView rhythmView;


        public MatchViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.layout_olympic_list_container);
            titleView = itemView.findViewById(R.id.tv_matchrel_title);
            timeView = itemView.findViewById(R.id.tv_matchrel_time);
            statusView = itemView.findViewById(R.id.tv_matchrel_statu);
            logoView = itemView.findViewById(R.id.layout_matchrel_current_logo);
            flagView = itemView.findViewById(R.id.matchrel_flag);
            scoreView = itemView.findViewById(R.id.matchrel_score);
        }

        /**
         * Inflates the rhythm stub on the first call only and swallows any Throwable, so it may
         * return null; bindProgramStatus checks for null.
         */
        public RhythmView getRhythmView() {
            try {
                if (rhythmView == null) {
                    rhythmView = (RhythmView) inflateStub(R.id.matchrel_rhy);
                    rhythmView.setSelected(view.isSelected());
                    rhythmView.setOpenAnimation(true);
                }
            } catch (Throwable e) {
            }
            return rhythmView;
        }

        public final View inflateStub(int id) {
            ViewStub viewStub = (ViewStub) view.findViewById(id);
            return viewStub.inflate();
        }

    }

    public static class MatchPresenter extends Presenter {

        /**
         * onCreateViewHolder reads the layout through this public, overridable method.
         */
        public int getLayoutId() {
            return R.layout.layout_olympic_item;
        }

        /**
         * flagView may be null, and onBindViewHolder passes null outside lite mode; then only the
         * text and rhythm view change. With no channel for the pid, the flag and status are hidden
         * and no load starts.
         */
        public void bindProgramStatus(final String pid, final long matchTime, final TextView statusView, final View rhythmView, final View flagView) {
            final Channel.PinDao pinDao = ChannelManager.getInstance().getPinDao(pid);

            if (pinDao == null) {
                if (flagView != null) {
                    flagView.setVisibility(View.INVISIBLE);
                }
                if (statusView != null) {
                    statusView.setVisibility(View.INVISIBLE);
                }
                return;
            }
            AnalyticsHelper.ProgramCallback listener = new AnalyticsHelper.ProgramCallback() {

                @Override
                public void onPrograms(ProgramOuterClass.Programs programs) {
                    if (statusView == null) {
                        return;
                    }
                    Object tag = statusView.getTag(R.id.view_tag_id);
                    // Results arriving after unbind find the tag reset to "-" and are ignored.
                    if (tag == null || !TextUtils.equals(tag.toString(), "TAG_ProgramTv")) {
                        return;
                    }
                    ProgramOuterClass.Program program = AnalyticsHelper.getInstance().findProgram(programs, matchTime);

                    if (program == null) {
                        if (flagView != null) {
                            flagView.setVisibility(View.INVISIBLE);
                        }
                        statusView.setVisibility(View.INVISIBLE);
                    } else {
                        // The bar starts as the blank drawable. Replay and reservation replace it,
                        // and the live state keeps it.
                        int resId = R.drawable.bg_olympic_bar_blank;
                        statusView.setVisibility(View.VISIBLE);

                        // Server milliseconds are converted to seconds before comparing with the
                        // program bounds; nowSecond 5000 against end 4000 picks replay.
                        long nowSecond = GlobalInitializer.getInstance().getServerTime() / 1000;
                        if (nowSecond > program.getEnd()) {
                            resId = R.drawable.bg_olympic_bar_replay;
                            statusView.setText("回看");

                            if (rhythmView != null) {
                                rhythmView.setVisibility(View.GONE);
                            }

                        } else if (nowSecond < program.getStart()) {
                            resId = R.drawable.bg_olympic_bar_reserve;

                            // Reservation state comes from the channel's pid and buildId together
                            // with the found program.
                            boolean isReserved =
                                    ReservationManager.getInstance().isReserved(pinDao.getPid(), pinDao.getBuildId(), program);
                            statusView.setText(isReserved ? "已预约" : "预约");

                            if (rhythmView != null) {
                                rhythmView.setVisibility(View.GONE);
                            }
                        } else {
                            statusView.setText("正在直播");
                            // In lite mode the rhythm view stays hidden, as set during bind.
                            if (!DeviceMode.isLiteMode()) {
                                if (rhythmView != null) {
                                    rhythmView.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        // The flag only exists here in lite mode, where it shows the bar chosen
                        // above.
                        if (flagView != null) {
                            flagView.setVisibility(View.VISIBLE);
                            flagView.setBackgroundResource(resId);
                        }
                    }
                }

            };

            AnalyticsHelper.getInstance().loadPrograms(pid, matchTime, statusView, listener);

        }

        @Override
        public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object data) {
            if (viewHolder instanceof MatchViewHolder && data instanceof Olympic.OlympicMatchRel) {
                MatchViewHolder holder = (MatchViewHolder) viewHolder;
                Olympic.OlympicMatchRel matchRel = (Olympic.OlympicMatchRel) data;

                // ViewUtil.setupItemView prepares the item view before any content is set.
                ViewUtil.setupItemView(holder.view);

                // In lite mode the item width is fixed to 103 for a "more" tile and 430 otherwise,
                // both scaled by ScaleSizeUtil.
                if (DeviceMode.isLiteMode()) {
                    ViewGroup.LayoutParams params = holder.view.getLayoutParams();
                    params.width = ScaleSizeUtil.getInstance().scaleWidth(matchRel.getLxkkMore() ? 103 : 430);
                    holder.view.setLayoutParams(params);
                }
                // A "more" entry gets its own background and the score view, and returns before
                // any text or program binding.
                if (matchRel.getLxkkMore()) {
                    holder.container.setBackgroundResource(R.drawable.to_see_more);
                    ViewUtil.setVisible(holder.scoreView, true);
                    return;
                }
                ViewUtil.setVisible(holder.scoreView, false);
                // The flag is visible by default only outside lite mode.
                ViewUtil.setVisible(holder.flagView, !DeviceMode.isLiteMode());
                //更新界面
                holder.container.setBackgroundResource(R.drawable.bg_repeat_olympic);
                String title = OlympicData.getMatchRelName(matchRel);
                holder.titleView.setText(title);
                String time = OlympicData.getScheduleShowTime(matchRel);
                // statusView shows the schedule time text, while the live program status goes into
                // timeView further down.
                holder.statusView.setText(time);
                // The rhythm view is hidden until a live result arrives; this call also inflates
                // the stub on first bind.
                holder.getRhythmView().setVisibility(View.GONE);

                // An invalid entry gets no program load: its time text is cleared, its logo is
                // hidden, and its flag follows the mode.
                if (!OlympicData.matchRelValid(matchRel)) {
                    if (DeviceMode.isLiteMode()) {
                        holder.flagView.setVisibility(View.INVISIBLE);
                    } else {
                        holder.flagView.setVisibility(View.VISIBLE);
                    }
                    holder.timeView.setText("");
                    holder.logoView.setVisibility(View.GONE);
                    return;
                }


                String pid = matchRel.getPid();
                // Unbind reads the pid from the container tag to remove the listener.
                holder.container.setTag(R.id.view_tag_id, pid);

                holder.timeView.setTag(R.id.view_tag_id, "TAG_ProgramTv");

                long timestamp = OlympicData.getMatchRelTime(matchRel);

                if (timestamp <= 0) {
                    timestamp = GlobalInitializer.getInstance().getServerTime();
                }

                // Passing the flag only in lite mode means the bar background and no-program
                // hiding apply only there.
                View flagView = DeviceMode.isLiteMode() ? holder.flagView : null;
                bindProgramStatus(pid, timestamp, holder.timeView, holder.getRhythmView(), flagView);

            }
        }

        @Override
        public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
            // Removes the pid's listener and resets the timeView tag so pending results are
            // dropped. Exceptions are swallowed.
            try {
                if (viewHolder instanceof MatchViewHolder) {
                    Object tag = ((MatchViewHolder)viewHolder).container.getTag(R.id.view_tag_id);

                    if (tag != null) {
                        AnalyticsHelper.getInstance().removeProgramListener(tag.toString());
                    }
                    ((MatchViewHolder)viewHolder).timeView.setTag(R.id.view_tag_id, "-");
                }
            } catch (Exception e) {
            }
        }

        @Override
        public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(getLayoutId(), parent, false);
            // The layout is scaled before the holder finds its children.
            ScaleSizeUtil.getInstance().scaleViewNew(view);
            return new MatchViewHolder(view);
        }

    }
}
