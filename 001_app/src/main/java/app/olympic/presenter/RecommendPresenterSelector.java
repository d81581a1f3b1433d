/*
 * Binds recommendation cards. Each item carries either a match or a highlight, and matchRel wins
 * when both are set. onBindViewHolder picks the icon, title, pid and time from whichever entry is
 * present and loads the icon. It then hands the status views to
 * ScheduleActionHelper.bindProgramIcon, with the root status layout hidden first. The pid is kept
 * on the match container tag so unbind can remove the program listener. The timeView tag is set to
 * "TAG_ProgramTv" on bind and "-" on unbind.
 */
package app.olympic.presenter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import api.live.Channel;

import com.starry.base.entity.OlympicData;
import com.starry.base.entity.OlympicRecommond;
import com.starry.uicompat.scale.ScaleSizeUtil;
import com.quatetec.starryskylive.R;
import com.quatetec.starryskylive.ui.widget.RhythmView;

import app.core.base.channel.ChannelManager;
import app.core.base.image.ImageCorner;
import app.common.core.image.ImageHelper;
import app.common.core.image.ImageLoader;
import app.common.core.image.ImageOptions;
import app.core.common.utils.AnalyticsHelper;
import app.core.base.util.DeviceMode;
import app.util.ViewUtil;
import app.tv.live.base.BaseRowPresenter;
import tv.ui.schedule.ScheduleActionHelper;

public class RecommendPresenterSelector extends BaseRowPresenter {

    @Override
    public Presenter createPresenter() {
        return new RecommendPresenter();
    }


    public static class RecommendViewHolder extends Presenter.ViewHolder {

        public View matchContainer;
        public ImageView iconView;
        public ImageView logoView;
        public TextView titleView;
        public TextView timeView;

        public LinearLayout rootLayout;
        public RhythmView rhythmView;

        public RecommendViewHolder(View itemView) {
            super(itemView);
            matchContainer = itemView.findViewById(R.id.layout_olympic_recommond_container);
            iconView = itemView.findViewById(R.id.layout_olympic_recommond_logo);
            logoView = itemView.findViewById(R.id.layout_olympic_recommond_flag);
            titleView = itemView.findViewById(R.id.layout_olympic_recommond_name);
            timeView = itemView.findViewById(R.id.layout_olympic_recommond_time);
            rootLayout = itemView.findViewById(R.id.layout_olympic_recommond_root_layout);

        }

        /**
         * Inflates the rhythm stub once and caches it. Any Throwable is swallowed, so the result
         * can be null.
         */
        public RhythmView getRhythmView() {
            try {
                if (rhythmView == null) {
                    rhythmView = (RhythmView) inflateStub(R.id.layout_olympic_recommond_rhy);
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

    public static class RecommendPresenter extends Presenter {

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, Object data) {

            // If the item has neither a match nor a highlight, the status binder receives an empty
            // pid and a time of 0.
            long timestamp = 0L;
            String pid = "";

            if (viewHolder instanceof RecommendViewHolder && data instanceof OlympicRecommond) {
                RecommendViewHolder holder = (RecommendViewHolder) viewHolder;
                OlympicRecommond item = (OlympicRecommond) data;

                ViewUtil.setupItemView(holder.view);

                //更新界面
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.rootLayout.getLayoutParams();
                // Lite mode offsets the status layout by 10 scaled units on the top and right;
                // other modes reset both margins to 0 so recycled views do not keep them.
                if (DeviceMode.isLiteMode()) {
                    params.rightMargin = ScaleSizeUtil.getInstance().scaleHeight(10);
                    params.topMargin = ScaleSizeUtil.getInstance().scaleHeight(10);
                } else {
                    params.rightMargin = 0;
                    params.topMargin = 0;
                }
                holder.rootLayout.setLayoutParams(params);
                String icon = "";

                // A match entry hides the title, while a highlight entry shows it.
                if (item.matchRel != null) {
                    icon = item.matchRel.getIcon();
                    holder.titleView.setVisibility(View.GONE);
                    pid = item.matchRel.getPid();
                    timestamp = OlympicData.getMatchRelTime(item.matchRel);
                } else if (item.highlightsRel != null) {
                    icon = item.highlightsRel.getIcon();
                    holder.titleView.setVisibility(View.VISIBLE);
                    pid = item.highlightsRel.getPid();
                    // An empty highlight title falls back to the channel name from ChannelManager,
                    // or to an empty string when the pid has no channel.
                    if (TextUtils.isEmpty(item.highlightsRel.getTitle())) {
                        Channel.PinDao pinDao = ChannelManager.getInstance().getPinDao(pid);
                        holder.titleView.setText(pinDao != null ? pinDao.getPName() : "");
                    } else {
                        holder.titleView.setText(item.highlightsRel.getTitle());
                    }

                    // Highlights use their own time helper instead of the match time helper.
                    timestamp = OlympicData.getHighlightTime(item.highlightsRel);
                }

                // With no icon URL the default logo is set directly. Otherwise the image is loaded
                // with 8-unit scaled rounded corners and the default logo as placeholder.
                if (TextUtils.isEmpty(icon)) {
                    ImageHelper.setImage(holder.iconView, R.drawable.default_logo);
                } else {
                    ImageOptions options = new ImageOptions();
                    options.setCorner(new ImageCorner(ScaleSizeUtil.getInstance().scaleWidth(8), 0, ImageCorner.Sides.ALL));
                    options.placeholder(R.drawable.default_logo);
                    ImageLoader.load(holder.iconView.getContext(), icon, holder.iconView, options);
                }

                // The status layout is hidden before binding and handed to bindProgramIcon with
                // the other status views.
                holder.rootLayout.setVisibility(View.GONE);
                holder.timeView.setTag(R.id.view_tag_id, "TAG_ProgramTv");

                // Unbind reads this pid to remove the program listener.
                holder.matchContainer.setTag(R.id.view_tag_id, pid);
                // Calling getRhythmView here inflates the stub on the first bind.
                ScheduleActionHelper.getInstance().bindProgramIcon(pid,timestamp ,holder.timeView,holder.getRhythmView(),  holder.logoView, holder.rootLayout);
            }
        }

        @Override
        public void onUnbindViewHolder(ViewHolder viewHolder) {
            // Removes the listener for the stored pid and resets the timeView tag to "-".
            // Exceptions are swallowed.
            try {
                if (viewHolder instanceof RecommendViewHolder) {
                    Object tag = ((RecommendViewHolder)viewHolder).matchContainer.getTag(R.id.view_tag_id);

                    if (tag != null) {
                        AnalyticsHelper.getInstance().removeProgramListener(tag.toString());
                    }
                    ((RecommendViewHolder)viewHolder).timeView.setTag(R.id.view_tag_id, "-");
                }
            } catch (Exception e) {
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_olympic_recommond, parent, false);
            // The layout is scaled before the holder finds its children.
            ScaleSizeUtil.getInstance().scaleViewNew(view);
            return new RecommendViewHolder(view);
        }


    }
}
