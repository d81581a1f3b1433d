/*
 * Renders a TV channel's programme schedule as a Leanback row, where each entry shows its start
 * time, title, a replay tag, a status label with a rhythm bar, a badge card and an icon. Three
 * indices drive the styling. selectedPosition is the entry being played, livePosition is the entry
 * on air now, and focusedPosition is the entry under focus. Binding reads these indices to decide
 * which extra views show and which colours apply, and setSelectedPosition, setItemSelected and
 * refreshItemState restyle holders that are already on screen. initSchedule fills the drawable
 * fields and the two indices, so it has to run before rows are bound or selected.
 */
package app.live.schedule;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.starry.base.entity.ContentEntity;
import com.starry.uicompat.scale.ScaleSizeUtil;
import com.quatetec.starryskylive.ui.widget.RhythmView;

import app.common.core.image.ImageHelper;
import app.core.common.global.GlobalInitializer;
import app.core.common.session.SessionManager;
import app.core.common.utils.AnimUtil;
import app.core.base.util.DeviceMode;
import lib.base.core.util.MainThread;
import app.core.common.utils.StartupHelper;
import app.tv.live.base.BaseRowPresenter;

/**
 * Item views are made by the inner presenter, while this outer class keeps the shared colours,
 * drawables and positions that both binding and later restyling read.
 */
public class ScheduleRowPresenter extends BaseRowPresenter {

    /**
     * Time and title colour for entries that are neither focused nor selected.
     */
    public final int normalTextColor;

    public final int defaultTextColor;

    public final int vipTextColor;

    public final int selectedTextColor;

    public final Context context;

    /**
     * Drawable resource fields stay 0 until initSchedule assigns them.
     */
    public int defaultBackgroundRes;

    public int placeholderBackgroundRes;

    /**
     * Index whose status label, rhythm bar and card are shown; updated at the end of
     * setSelectedPosition.
     */
    public int selectedPosition;

    public int lastPosition;   // 上次选中
    /**
     * Index of the on-air entry, which gets the "直播中" label without a rhythm bar.
     */
    public int livePosition;

    public int replayBackgroundRes;

    public int dimBackgroundRes;

    public int normalBackgroundRes;

    public int normalIconRes;
    public int vipIconRes;
    public int selectedIconRes;

    public int defaultBarColorRes;

    public int badgeBackgroundRes;

    public int vipBackgroundRes;
    public int vipBadgeBackgroundRes;

    /**
     * Starts at -1 so that no non-negative position matches before focus is first reported.
     */
    public int focusedPosition = -1;

    /**
     * Only stores the index; on-screen views change when refreshItemState, setItemSelected or a
     * rebind runs.
     */
    public void setFocusedPosition(int position) {
        focusedPosition = position;
    }

    /**
     * Colours are resolved once here, so the alternate-style choice for defaultTextColor is fixed
     * for the life of the presenter.
     */
    public ScheduleRowPresenter(Context context) {
        this.context = context;

        Resources resources = context.getResources();
        ScaleSizeUtil.getInstance();
        normalTextColor = resources.getColor(2131034445);

        if (DeviceMode.isAlternateStyle()) {
            defaultTextColor = context.getResources().getColor(2131034206);
        } else {
            defaultTextColor = resources.getColor(2131034432);
        }

        // vip text color
        vipTextColor = resources.getColor(2131034222);

        selectedTextColor = resources.getColor(2131034191);

    }

    /**
     * Selecting applies the VIP-aware selected style, and deselecting falls back to
     * updateFocusState's focused or normal colours; title selection and badge scaling follow
     * either way.
     */
    public void setItemSelected(Presenter.ViewHolder viewHolder, boolean selected, int position) {
        if (viewHolder instanceof ScheduleViewHolder) {
            ScheduleViewHolder scheduleViewHolder = (ScheduleViewHolder) viewHolder;
            if (selected) {
                applyItemStyle(scheduleViewHolder, position);
                lastPosition = position;
            } else {
                updateFocusState(scheduleViewHolder, position);
            }

            scheduleViewHolder.titleText.setSelected(selected);
            AnimUtil.scaleOnFocus(scheduleViewHolder.liveBadgeView, selected, 1.16F, 1.05F, 100, 100);


        }
    }


    public void onFocusChanged(Presenter.ViewHolder viewHolder, boolean focused) {
    }


    @Override
    public Presenter createPresenter() {
        // Inner, non-static presenter so binding can read the outer context, colours and
        // positions.
        return new ScheduleItemPresenter();
    }

    public class ScheduleItemPresenter extends Presenter {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent) {
            // Inflated against the parent for layout params but not attached, leaving attachment
            // to the list.
            View view = LayoutInflater.from(context).inflate(2131558509, parent, false);
            ScaleSizeUtil.getInstance().scaleViewNew(view);
            return new ScheduleViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, Object item) {
            if (viewHolder instanceof ScheduleViewHolder && item instanceof ContentEntity) {
                ScheduleViewHolder holder = (ScheduleViewHolder) viewHolder;
                // treat item as an Entity
                ContentEntity entity = (ContentEntity) item;

                // Start time is in seconds and the long literal keeps the millisecond product in
                // 64-bit, e.g. 1,700,000,000 s becomes 1,700,000,000,000 ms with no int overflow.
                holder.timeText.setText(StartupHelper.formatTime(entity.getStartTime() * 1000L));
                holder.titleText.setText(entity.getTitle());

                // The VIP tag wins over the login tag, so a VIP entry that also needs login shows
                // "会员可回看".
                if (entity.isVip()) {
                    holder.vipText.setBackgroundResource(2131165396);
                    holder.vipText.setTextColor(holder.vipText.getContext().getResources().getColor(2131034222));
                    holder.vipText.setText("会员可回看");
                    holder.vipText.setVisibility(View.VISIBLE);

                } else if (entity.isLogin() && !SessionManager.getInstance().isLoggedIn()) {
                    holder.vipText.setBackgroundResource(2131165321);
                    holder.vipText.setTextColor(DeviceMode.isAlternateStyle() ? defaultTextColor : holder.vipText.getContext().getResources().getColor(2131034429));
                    holder.vipText.setText("登录可回看");
                    holder.vipText.setVisibility(View.VISIBLE);

                } else {
                    // Explicitly hidden because holders are recycled and could still carry a tag
                    // from an earlier entry.
                    holder.vipText.setVisibility(View.GONE);
                }

                TextView statusText = holder.statusText;
                boolean vip = entity.isVip();
                statusText.setTextColor(vip ? vipTextColor : defaultTextColor);

                holder.rhythmView.setColor(vip ? 2131165385 : defaultBarColorRes);

                // The entry's index in the row is what gets compared against the selected and live
                // indices.
                int position = indexOf(item);

                // The selected check comes first, so when one index is both selected and live this
                // branch handles it.
                if (position == selectedPosition) {

                    setItemVisibility(holder, View.VISIBLE);

                    // Binding, like setSelectedPosition, picks "抢先看" or "回看中" from the row's own
                    // start time.
                    if (entity.getStartTime() * 1000L > GlobalInitializer.getInstance().getServerTime()) {
                        statusText.setText("抢先看");
                    } else {
                        statusText.setText("回看中");
                    }

                } else if (position == livePosition) {  // 直播中
                    setItemVisibility(holder, View.VISIBLE);
                    // A live entry that is not selected keeps its label and card but hides the
                    // rhythm bar.
                    holder.rhythmView.setVisibility(View.GONE);
                    statusText.setText("直播中");
                } else {
                    setItemVisibility(holder, View.GONE);

                }

                if (selectedPosition == livePosition) {
                    statusText.setText("直播中");
                }

                // Clears any selected state a recycled holder got from setItemSelected.
                holder.titleText.setSelected(false);

                // In the alternate style the icon is resized per entry: VIP gives 40×22 scaled
                // units with a 10-unit top margin, and others give 99×28 with no margin.
                if (DeviceMode.isAlternateStyle()) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.iconImage.getLayoutParams();
                    layoutParams.width = ScaleSizeUtil.getInstance().scaleWidth(entity.isVip() ? 40 : 99);
                    layoutParams.height = ScaleSizeUtil.getInstance().scaleHeight(entity.isVip() ? 22 : 28);
                    layoutParams.topMargin = entity.isVip() ? ScaleSizeUtil.getInstance().scaleHeight(10) : 0;
                    holder.iconImage.setLayoutParams(layoutParams);
                }

                // Runs last so focus colours override the time and title colours set earlier in
                // binding.
                updateFocusState(holder, position);
            }
        }

        @Override
        public void onUnbindViewHolder(ViewHolder viewHolder) {
        }
    }

    /**
     * Caches the child views once per inflated item so binding and restyling skip repeated
     * lookups.
     */
    public static class ScheduleViewHolder extends Presenter.ViewHolder {

        public final TextView timeText;

        public final View liveBadgeView;

        public final TextView titleText;

        public final RhythmView rhythmView;

        public final TextView statusText;

        public final TextView vipText;
        public final ImageView iconImage;
        public final View cardView;

        public final LinearLayout containerLayout;

        public ScheduleViewHolder(View view) {
            super(view);
            titleText = view.findViewById(2131362627);
            containerLayout = view.findViewById(2131362592);
            cardView = view.findViewById(2131362624);
            rhythmView = view.findViewById(2131362623);
            statusText = view.findViewById(2131362622);
            timeText = view.findViewById(2131362626);
            liveBadgeView = view.findViewById(2131362593);
            iconImage = view.findViewById(2131362339);
            vipText = view.findViewById(2131362625);
        }

    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public int getLivePosition() {
        return livePosition;
    }

    /**
     * The alternate style replaces only the VIP badge background. lastPosition starts equal to the
     * selected index.
     */
    public void initSchedule(int selectedPosition, int livePosition) {
        this.normalBackgroundRes = 2131165383;
        this.defaultBackgroundRes = 2131165379;
        this.placeholderBackgroundRes = 2131165383;
        this.defaultBarColorRes = 2131165384;

        this.replayBackgroundRes = 2131165380;

        this.dimBackgroundRes = 2131165381;

        this.normalIconRes = 2131165655;
        this.vipIconRes = 2131165657;
        this.selectedIconRes = 2131165656;

        this.badgeBackgroundRes = 2131165382;

        this.vipBackgroundRes = 2131165699;
        this.vipBadgeBackgroundRes = 2131165395;

        if (DeviceMode.isAlternateStyle()) {
            this.vipBadgeBackgroundRes = 2131165396;
        }

        // setting up data
        this.selectedPosition = selectedPosition;
        this.livePosition = livePosition;
        this.lastPosition = selectedPosition;
    }

    public void setSelectedPosition(int position) {
        // Re-selecting the same index returns early, so nothing is reposted or restyled.
        if (position == selectedPosition) {
            return;
        }

        Presenter.ViewHolder oldViewHolder = getViewHolder(selectedPosition);

        // When the previous selection was the live entry, its label and card stay visible and only
        // its colours and icon are reset after 20 ms. Any other previous entry just has its status
        // views hidden. A null or non-schedule holder skips this step.
        if (selectedPosition == livePosition) {
            if (oldViewHolder instanceof ScheduleViewHolder) {
                ScheduleViewHolder holder = (ScheduleViewHolder) oldViewHolder;
                // Copied into a local because the lambda needs an effectively final value and
                // selectedPosition changes before the post runs.
                int oldPosition = selectedPosition;
                MainThread.getInstance().postDelayed(() -> resetItemView(holder, oldPosition), 20);
            }

        } else {
            if (oldViewHolder instanceof ScheduleViewHolder) {
                ScheduleViewHolder holder = (ScheduleViewHolder) oldViewHolder;
                setItemVisibility(holder, View.GONE);
            }
        }


        // The new entry gets its status views shown and is labelled live, preview or replay using
        // its own start time against server time.
        Presenter.ViewHolder viewHolder = getViewHolder(position);

        if (viewHolder instanceof ScheduleViewHolder) {
            ScheduleViewHolder holder = (ScheduleViewHolder) viewHolder;
            setItemVisibility(holder, View.VISIBLE);
            if (position == livePosition) {
                holder.statusText.setText("直播中");
            } else {
                Object item = getItem(position);
                if (item instanceof ContentEntity) {
                    ContentEntity entity = (ContentEntity) item;
                    if (entity.getStartTime() * 1000L > GlobalInitializer.getInstance().getServerTime()) {
                        holder.statusText.setText("抢先看");
                    } else {
                        holder.statusText.setText("回看中");
                    }
                }
            }

            // The selected style applies at once, while the icon, rhythm bar and card background
            // follow in a 20 ms post through showItemState.
            applyItemStyle(holder, position);
            // delay to show item state
            MainThread.getInstance().postDelayed(() -> showItemState(holder, position), 20);

        }
        // Assigned last because the old holder above is looked up by the previous index.
        selectedPosition = position;
    }

    /**
     * Styles a selected row by its VIP state. Only the primary and secondary styles change the
     * status and rhythm colours here.
     */
    public final void applyItemStyle(ScheduleViewHolder holder, int position) {
        boolean vip;

        // A position with no ContentEntity counts as non-VIP.
        Object item = getItem(position);
        vip = item instanceof ContentEntity && ((ContentEntity) item).isVip();

        holder.containerLayout.setBackgroundResource(vip ? vipBackgroundRes : defaultBackgroundRes);
        holder.timeText.setTextColor(vip ? vipTextColor : defaultTextColor);
        holder.titleText.setTextColor(vip ? vipTextColor : defaultTextColor);

        // The card background is changed only while the card is visible; a hidden card keeps its
        // old drawable until restyled.
        if (holder.cardView.getVisibility() == View.VISIBLE) {
            holder.cardView.setBackgroundResource(vip ? vipBadgeBackgroundRes : dimBackgroundRes);
        }

        ImageHelper.setImage(holder.iconImage, vip ? vipIconRes : normalIconRes);
        holder.iconImage.setVisibility(View.VISIBLE);

        if (DeviceMode.isPrimaryStyle()) {
            holder.statusText.setTextColor(vip ? vipTextColor : defaultTextColor);
            holder.rhythmView.setColor(2131165385);
        } else if (DeviceMode.isSecondaryStyle()) {
            holder.statusText.setTextColor(defaultTextColor);
            holder.rhythmView.setColor(2131165384);
        }
    }

    /**
     * Returns an entry to the unselected look using normal colours, with the icon and rhythm bar
     * hidden. The null check guards the holder captured by the delayed post.
     */
    private void resetItemView(ScheduleViewHolder holder, int position) {
        if (holder != null) {

            boolean vip;
            Object item = getItem(position);
            vip = item instanceof ContentEntity && ((ContentEntity) item).isVip();

            holder.titleText.setTextColor(normalTextColor);
            holder.timeText.setTextColor(normalTextColor);
            ImageHelper.setImage(holder.iconImage, selectedIconRes);
            holder.iconImage.setVisibility(View.GONE);
            holder.rhythmView.setVisibility(View.GONE);

            if (holder.cardView.getVisibility() == View.VISIBLE) {
                holder.cardView.setBackgroundResource(vip ? vipBadgeBackgroundRes : badgeBackgroundRes);
            }

        }

    }

    /**
     * Completes the selected look after the post: VIP icon or normal icon, rhythm bar shown, and
     * the card set to the VIP badge or the replay background.
     */
    private void showItemState(ScheduleViewHolder holder, int position) {
        if (holder != null) {
            boolean vip;
            Object item = getItem(position);
            vip = item instanceof ContentEntity && ((ContentEntity) item).isVip();

            ImageHelper.setImage(holder.iconImage, vip ? vipIconRes : normalIconRes);
            holder.iconImage.setVisibility(View.VISIBLE);
            holder.rhythmView.setVisibility(View.VISIBLE);

            if (holder.cardView.getVisibility() == View.VISIBLE) {
                holder.cardView.setBackgroundResource(vip ? vipBadgeBackgroundRes : replayBackgroundRes);
            }

        }
    }

    /**
     * The status label, rhythm bar and card are always shown or hidden together.
     */
    public void setItemVisibility(ScheduleViewHolder viewHolder, int visibility) {
        viewHolder.statusText.setVisibility(visibility);
        viewHolder.rhythmView.setVisibility(visibility);
        viewHolder.cardView.setVisibility(visibility);
    }

    /**
     * Resets the container to the normal background and colours by focus. A negative position
     * skips getItem and is treated as non-VIP. Only the focused entry shows its icon. A VIP card
     * always uses vipBadgeBackgroundRes; otherwise a focused card uses the replay background,
     * except in the alternate style, where it keeps badgeBackgroundRes.
     */
    public final void updateFocusState(ScheduleViewHolder holder, int position) {
        holder.containerLayout.setBackgroundResource(normalBackgroundRes);

        Object item = position >= 0 ? getItem(position) : null;

        boolean isVip = item instanceof ContentEntity && ((ContentEntity) item).isVip();

        holder.iconImage.setVisibility(position == focusedPosition ? View.VISIBLE : View.GONE);

        int badgeBackgroundRes = this.badgeBackgroundRes;

        if (position == focusedPosition) {
            badgeBackgroundRes = DeviceMode.isAlternateStyle() ? this.badgeBackgroundRes : this.replayBackgroundRes;
            holder.timeText.setTextColor(selectedTextColor);
            holder.titleText.setTextColor(selectedTextColor);
            ImageHelper.setImage(holder.iconImage, selectedIconRes);
        } else {
            holder.timeText.setTextColor(normalTextColor);
            holder.titleText.setTextColor(normalTextColor);
        }

        if (holder.cardView.getVisibility() == View.VISIBLE) {
            holder.cardView
                    .setBackgroundResource(isVip ? vipBadgeBackgroundRes : badgeBackgroundRes);
        }

        // Only the alternate style recolours the status and rhythm bar here, with VIP taking the
        // VIP colour.
        if (DeviceMode.isAlternateStyle()) {
            holder.statusText.setTextColor(isVip ? vipTextColor : selectedTextColor);
            holder.rhythmView.setColor(isVip ? 2131165385 : 2131165309);
        }

    }

    /**
     * Reapplies focus styling to one index after setFocusedPosition; it does nothing when that
     * index has no schedule holder.
     */
    public void refreshItemState(int position) {
        Presenter.ViewHolder holder = getViewHolder(position);

        if (holder instanceof ScheduleViewHolder) {
            ScheduleViewHolder scheduleViewHolder = (ScheduleViewHolder) holder;
            updateFocusState(scheduleViewHolder, position);
        }
    }
}
