/*
 * Binds Olympic match entries into leanback title cards that show a title, start time, name, medal
 * flag and live program status. HighlightPresenterSelector supplies HighlightPresenter through
 * createPresenter. onCreateViewHolder inflates and scales the card. onBindViewHolder fills the
 * text and starts an asynchronous program lookup through AnalyticsHelper.loadPrograms.
 * onUnbindViewHolder removes that lookup's listener using the pid stored on the container tag. The
 * status TextView's tag is shared state: bind sets it to "TAG_ProgramTv", unbind sets it to "-",
 * and the callback drops any result that arrives while the tag does not match.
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
import app.common.core.image.ImageHelper;
import app.core.common.global.GlobalInitializer;
import app.core.common.utils.AnalyticsHelper;
import app.core.common.utils.AnimUtil;
import app.core.base.util.DeviceMode;
import app.core.common.utils.StartupHelper;
import app.tv.live.base.BaseRowPresenter;
import app.tv.ui.reserve.ReservationManager;

public class HighlightPresenterSelector extends BaseRowPresenter {

    /**
     * Delegates to formatStartTime; onBindViewHolder calls this entry point for the time text.
     */
    public static String getStartTimeText(Olympic.OlympicMatchRel data) {
        return formatStartTime(data);
    }

    public static String formatStartTime(Olympic.OlympicMatchRel matchRel) {
        // The start value is multiplied by 1000L, so the product is a long and cannot overflow
        // int; a start of 90 becomes 90000. A null item gives 0, which like any non-positive start
        // yields an empty string.
        long start = matchRel != null ? matchRel.getStart() * 1000L : 0L;
        if (start <= 0) {
            return "";
        }
        return StartupHelper.formatTime(start);
    }

    @Override
    public Presenter createPresenter() {
        return new HighlightPresenter();
    }

    /**
     * Caches the card's child views once at construction, so each bind only updates them.
     */
    public static class HighlightViewHolder extends Presenter.ViewHolder {

        public TextView titleView;
        public TextView timeView;
        public TextView nameView;

        public TextView statusView;
        public View lineView;
        public View flagView;
        public View container;

        public ImageView logoView;
        public RhythmView rhythmView;

        public HighlightViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.layout_olympic_title);
            flagView = itemView.findViewById(R.id.olympic_title_flag);
            lineView = itemView.findViewById(R.id.olympic_title_line);
            titleView = itemView.findViewById(R.id.tv_olympic_title_title);
            timeView = itemView.findViewById(R.id.tv_olympic_title_time);
            nameView = itemView.findViewById(R.id.tv_olympic_title_name);
            logoView = itemView.findViewById(R.id.layout_olympic_title_logo);
            statusView = itemView.findViewById(R.id.layout_olympic_title_statu);

        }

        /**
         * Inflates the rhythm stub on the first call only, then copies the card's selected state
         * and turns on its animation. Any Throwable is swallowed, so the result can be null, and
         * every caller of the returned view checks for that.
         */
        public RhythmView getRhythmView() {
            try {
                if (rhythmView == null) {
                    rhythmView = (RhythmView) inflateStub(R.id.highlight_rhy);
                    rhythmView.setSelected(view.isSelected());
                    rhythmView.setOpenAnimation(true);
                }
            } catch (Throwable e) {
            }
            return rhythmView;
        }

        /**
         * Not guarded on its own; getRhythmView caches the inflated view so that this runs once
         * per holder.
         */
        public final View inflateStub(int id) {
            ViewStub viewStub = (ViewStub) view.findViewById(id);
            return viewStub.inflate();
        }

    }

    public static class HighlightPresenter extends Presenter {

        public HighlightPresenter() {
        }

        /**
         * Without a channel for the pid, hides the line and status and loads nothing. Otherwise it
         * registers a callback that finds the program covering matchTime and shows one of three
         * states by server time: replay after the program ends, reservation before it starts, or
         * live in between.
         */
        public final void bindProgramStatus(final String pid, final long matchTime, final TextView statusView, final View rhythmView, final ImageView logoView, final View lineView) {
            final Channel.PinDao pinDao = ChannelManager.getInstance().getPinDao(pid);

            if (pinDao == null) {
                if (lineView != null) {
                    lineView.setVisibility(View.INVISIBLE);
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
                    // A tag other than "TAG_ProgramTv" means the holder was unbound after the load
                    // started, so the result is ignored.
                    Object tag = statusView.getTag(R.id.view_tag_id);
                    if (tag == null || !TextUtils.equals(tag.toString(), "TAG_ProgramTv")) {
                        return;
                    }
                    // A null program means no program covers matchTime; the card then shows no
                    // status and no line.
                    ProgramOuterClass.Program program = AnalyticsHelper.getInstance().findProgram(programs, matchTime);

                    if (program == null) {
                        if (lineView != null) {
                            lineView.setVisibility(View.INVISIBLE);
                        }
                        statusView.setVisibility(View.INVISIBLE);
                    } else {

                        // The logo is hidden first; only the replay and reservation branches show
                        // it again, and only outside lite mode.
                        if (logoView != null) {
                            logoView.setVisibility(View.GONE);
                        }
                        statusView.setVisibility(View.VISIBLE);

                        // Server time is in milliseconds and is divided by 1000 before being
                        // compared with the program bounds. For example, nowSecond 5000 against
                        // end 4000 picks replay, and against start 6000 picks reservation.
                        long nowSecond = GlobalInitializer.getInstance().getServerTime() / 1000;
                        if (nowSecond > program.getEnd()) {
                            statusView.setText("回看");

                            if (rhythmView != null) {
                                rhythmView.setVisibility(View.GONE);
                            }
                            if (logoView != null && !DeviceMode.isLiteMode()) {
                                logoView.setVisibility(View.VISIBLE);
                                ImageHelper.setImage(logoView,R.drawable.ic_reserve_record);
                            }

                        } else if (nowSecond < program.getStart()) {

                            // Reservation state is read at callback time from the channel's pid
                            // and buildId; the same flag picks both the label and the icon.
                            boolean isReserved =
                                    ReservationManager.getInstance().isReserved(pinDao.getPid(), pinDao.getBuildId(), program);
                            statusView.setText(isReserved ? "已预约" : "预约");

                            if (rhythmView != null) {
                                rhythmView.setVisibility(View.GONE);
                            }
                            if (logoView != null && !DeviceMode.isLiteMode()) {
                                logoView.setVisibility(View.VISIBLE);
                                ImageHelper.setImage(logoView,isReserved ? R.drawable.ic_reserved : R.drawable.ic_reserve);
                            }
                        } else {
                            // In lite mode the live branch leaves the rhythm view as it is, and
                            // the logo stays hidden from the earlier step.
                            statusView.setText("正在直播");
                            if (!DeviceMode.isLiteMode()) {
                                if (rhythmView != null) {
                                    // The parameter is typed as View, so the colour is set only
                                    // when it really is a RhythmView.
                                    if (rhythmView instanceof RhythmView) {
                                        ((RhythmView) rhythmView).setColorValue(0xff53393d);
                                    }
                                    rhythmView.setVisibility(View.VISIBLE);
                                }
                                if (logoView != null) {
                                    logoView.setVisibility(View.GONE);
                                }
                            }
                        }

                        // The line is shown for every state once a program is found.
                        if (lineView != null) {
                            lineView.setVisibility(View.VISIBLE);
                        }

                    }
                }

            };

            // statusView is passed along with the pid and time, so the helper can tie the load to
            // this view.
            AnalyticsHelper.getInstance().loadPrograms(pid, matchTime, statusView, listener);

        }

        @Override
        public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object data) {
            // Any other holder or data type is left untouched.
            if (viewHolder instanceof HighlightViewHolder && data instanceof Olympic.OlympicMatchRel) {
                final HighlightViewHolder holder = (HighlightViewHolder) viewHolder;
                // The focus listener is replaced on every bind and scales the inner container
                // rather than the whole item.
                holder.view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        AnimUtil.scaleOnFocus(holder.container, hasFocus, 1.1f, 1.06f);
                    }
                });
                Olympic.OlympicMatchRel matchRel = (Olympic.OlympicMatchRel) data;

                String titleName = matchRel.getTitle();

                // An empty or null title collapses the title view, so it takes no space.
                if (TextUtils.isEmpty(titleName)) {
                    holder.titleView.setVisibility(View.GONE);
                } else {
                    holder.titleView.setVisibility(View.VISIBLE);
                    holder.titleView.setText(titleName);
                }
                holder.timeView.setText(HighlightPresenterSelector.getStartTimeText(matchRel));
                holder.nameView.setText(OlympicData.getMatchRelName(matchRel));

                // Only an isMedal value of exactly 1 shows the flag; 0 or 2 leave it INVISIBLE,
                // which keeps its space.
                holder.flagView.setVisibility(matchRel.getIsMedal() != 1 ? View.INVISIBLE : View.VISIBLE);

                // The status tag lets the callback accept results; the container tag keeps the pid
                // so unbind can remove the listener.
                holder.statusView.setTag(R.id.view_tag_id, "TAG_ProgramTv");
                holder.container.setTag(R.id.view_tag_id, matchRel.getPid());

                // The line stays hidden until a program result shows it.
                holder.lineView.setVisibility(View.INVISIBLE);

                // Invalid items keep their title, time and name but load no program status, and
                // show none left from an earlier bind.
                if (!OlympicData.matchRelValid(matchRel)) {
                    holder.statusView.setVisibility(View.INVISIBLE);
                    holder.logoView.setVisibility(View.GONE);
                    // Reads the field directly rather than calling getRhythmView, so an invalid
                    // item never inflates the stub.
                    if (holder.rhythmView != null) {
                        holder.rhythmView.setVisibility(View.GONE);
                    }
                    return;
                }

                String pid = matchRel.getPid();

                long timestamp = OlympicData.getMatchRelTime(matchRel);

                // Without a match time, the current server time is used, so the lookup targets
                // whatever program is on now.
                if (timestamp <= 0) {
                    timestamp = GlobalInitializer.getInstance().getServerTime();
                }

                // This is the first point where a valid item inflates the rhythm stub.
                bindProgramStatus(pid, timestamp, holder.statusView, holder.getRhythmView(), holder.logoView, holder.lineView);

            }
        }

        @Override
        public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {

            // Removes the listener keyed by the pid and then clears the status tag, so any result
            // still in flight is dropped. Exceptions are swallowed, so unbinding never fails.
            try {
                if (viewHolder instanceof HighlightViewHolder) {
                    Object tag = ((HighlightViewHolder)viewHolder).container.getTag(R.id.view_tag_id);

                    if (tag != null) {
                        AnalyticsHelper.getInstance().removeProgramListener(tag.toString());
                    }
                    ((HighlightViewHolder)viewHolder).statusView.setTag(R.id.view_tag_id, "-");
                }
            } catch (Exception e) {
            }
        }

        @Override
        public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_olympic_item_title, parent, false);
            // The layout is scaled before the holder looks up its children.
            ScaleSizeUtil.getInstance().scaleViewNew(view);
            return new HighlightViewHolder(view);
        }

    }
}
