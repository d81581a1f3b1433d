/*
 * Renders a leanback row of live channels and keeps each row's look in step with the current
 * channel, login state, favorites and device type. The row presenter hands out ChannelPresenter,
 * which inflates a layout chosen per device. It binds a channel's padded number, name, login hint,
 * program info through AnalyticsHelper, favorite and foot-mark icons, and a rhythm marker on the
 * playing channel. The static helpers updateLayout, updateBadges, setMaxWidthScaled and
 * applyItemStyle serve both bind time and the position-based refresh methods, which reach live
 * holders through getViewHolder. The constructor stores a static Context that every view holder
 * reads for its font, so a presenter must be built before any holder.
 */
package app.tv.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import api.live.Channel;

import com.starry.uicompat.scale.ScaleSizeUtil;
import com.quatetec.starryskylive.ui.widget.RhythmView;

import app.core.common.session.SessionManager;
import app.common.channel.ChannelAccess;
import app.common.core.image.ImageLoader;
import app.common.player.AppState;
import app.core.common.utils.AnalyticsHelper;
import app.core.base.util.DeviceMode;
import app.common.util.FavoriteManager;
import app.tv.live.base.BaseRowPresenter;

public class ChannelPinPresenter extends BaseRowPresenter {

    /**
     * Shared by all instances: each constructor call overwrites it, and the holder constructor,
     * the foot-mark image load and applyItemStyle all read it.
     */
    public static Context context;

    public ChannelPinPresenter(Context ctx) {
        context = ctx;
    }

    public static Context getContext() {
        return context;
    }

    @Override
    public androidx.leanback.widget.Presenter createPresenter() {
        return new ChannelPresenter();
    }


    public static class ChannelPresenter extends Presenter {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent) {
            // Pad is tested before box, so a device reporting both gets the pad layout; anything
            // else keeps the default layout.
            int itemLayoutId = 2131558486;
            if (DeviceMode.isPad()) {
                itemLayoutId = 2131558487;
            } else if (DeviceMode.isBox()) {
                itemLayoutId = 2131558488;
            }
            View view = LayoutInflater.from(parent.getContext()).inflate(itemLayoutId, parent, false);
            // Scaling runs on the freshly inflated tree before the holder looks up its child
            // views.
            ScaleSizeUtil.getInstance().scaleViewNew(view);
            return new ChannelViewHolder(view);
        }

        @Override
        public void onBindViewHolder(androidx.leanback.widget.Presenter.ViewHolder viewHolder, Object item) {
            // Holders of another type or items that are not PinDao are left as they are.
            if (viewHolder instanceof ChannelViewHolder &&
                    item instanceof Channel.PinDao) {

                try {
                    Channel.PinDao pDao = (Channel.PinDao) item;
                    ChannelViewHolder holder = (ChannelViewHolder) viewHolder;

                    // channel number is shown with at least four digits
                    String channelNumStrVal = String.valueOf(pDao.getPNumber());
                    // For example, channel 7 becomes "0007", while 12345 is already long enough
                    // and stays as is.
                    while (channelNumStrVal.length() < 4) {
                        channelNumStrVal = "0" + channelNumStrVal;
                    }

                    holder.numberView.setText(channelNumStrVal);
                    holder.nameView.setText(pDao.getPName());

                    // Only on pads, a nonzero self-build icon hides the number with INVISIBLE, so
                    // it keeps its space, and shows the badge in place of selfBuildView.
                    boolean selfBuildProgram = DeviceMode.isPad() && pDao.getSelfBuildIcon() != 0;
                    holder.numberView.setVisibility(selfBuildProgram ? View.INVISIBLE : View.VISIBLE);
                    ChannelViewHolder.getBadgeIcon(holder).setVisibility(selfBuildProgram ? View.VISIBLE : View.GONE);
                    holder.selfBuildView.setVisibility(selfBuildProgram ? View.GONE : View.VISIBLE);

                    // Cleared first so a recycled holder does not keep the previous channel's
                    // title.
                    holder.titleView.setText("");
                    int hintBackgroundRes = 0;
                    int defaultColor = Color.WHITE;
                    final String bottomHint;
                    // The hint appears only for a channel that needs login while no session is
                    // logged in; the box layout then also swaps its text color. Otherwise the hint
                    // is empty, background 0 removes any earlier one, and the text stays white.
                    if (ChannelAccess.needsLogin(pDao)
                            && !SessionManager.getInstance().isLoggedIn()) {
                        bottomHint = "登录可看";

                        hintBackgroundRes = 2131165285;
                        if (DeviceMode.isBox()) {
                            defaultColor = holder.nameView.getContext().getResources().getColor(2131034206);
                        }

                    } else {
                        bottomHint = "";
                    }
                    ChannelViewHolder.getSubscribeText(holder).setBackgroundResource(hintBackgroundRes);
                    ChannelViewHolder.getSubscribeText(holder).setText(bottomHint);
                    ChannelViewHolder.getSubscribeText(holder).setTextColor(defaultColor);
                    if (!TextUtils.isEmpty(bottomHint)) {
                        ChannelViewHolder.getSubscribeText(holder).getPaint().setFakeBoldText(true);//加粗
                    }

                    // Both views use the same tag key: titleView gets a marker string, and
                    // highlightView gets the channel pid, which onUnbindViewHolder reads back.
                    holder.titleView.setTag(2131362756, "TAG_ProgramTv");
                    holder.highlightView.setTag(2131362756, pDao.getPid());

                    AnalyticsHelper.getInstance().bindProgram(pDao, holder.titleView, holder.progressView);

                    boolean isFavorite = FavoriteManager.getInstance().isFavorite(pDao);
                    if (isFavorite) {
                        holder.favoriteIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.favoriteIcon.setVisibility(View.GONE);
                    }


                    String markUrl = pDao.getFootMark();
                    if (!TextUtils.isEmpty(markUrl)) {
                        holder.markIcon.setVisibility(View.VISIBLE);
                        ImageLoader.load(getContext(), markUrl, holder.markIcon, null);
                    } else {
                        holder.markIcon.setVisibility(View.GONE);
                    }


                    // A row counts as selected when it matches AppState.currentChannel, and only
                    // then does it show the rhythm marker.
                    boolean isSelected = ChannelAccess.isSameChannel(AppState.currentChannel, pDao);
                    holder.getRhythmView().setVisibility(isSelected ? View.VISIBLE : View.GONE);
                    holder.getRhythmView().setColor(2131165702);

                    // This must run after the favorite and mark icons are set above, because
                    // updateLayout reads their visibility to size the text.
                    updateLayout(holder, isSelected);

                    // Clearing the highlight and then styling with both flags false gives the
                    // plain, unselected look at every bind.
                    holder.highlightView.setBackgroundResource(0);
                    applyItemStyle(pDao, holder, false, false);
                } catch (Throwable t) {
                }
            }
        }

        @Override
        public void onUnbindViewHolder(ViewHolder viewHolder) {
            try {
                if (viewHolder instanceof ChannelViewHolder) {
                    // The pid stored at bind time is passed to removeProgramListener, which pairs
                    // this with the bindProgram call in onBindViewHolder; the title tag is then
                    // reset to "-".
                    Object obj = (((ChannelViewHolder) viewHolder).highlightView).getTag(2131362756);
                    if (obj != null) {
                        AnalyticsHelper.getInstance().removeProgramListener(obj.toString());
                    }
                    ((ChannelViewHolder) viewHolder).titleView.setTag(2131362756, "-");
                }
            } catch (Exception ee) {
            }
        }

    }


    /**
     * Holds the views of one channel row; the rhythm view is not looked up here but comes from a
     * stub through getRhythmView.
     */
    public static class ChannelViewHolder extends Presenter.ViewHolder {

        public TextView numberView;

        public TextView nameView;

        public TextView titleView;
        public View highlightView;

        public View selfBuildView;
        public View progressView;

        public ImageView favoriteIcon;
        public RhythmView rhythmView;

        public ImageView vipIcon;

        public ImageView markIcon;

        public ImageView badgeIcon;
        public TextView subscribeText;

        public ChannelViewHolder(View view) {
            super(view);
            numberView = (TextView) view.findViewById(2131362368);
            nameView = (TextView) view.findViewById(2131362367);
            titleView = (TextView) view.findViewById(2131362370);
            favoriteIcon = (ImageView) view.findViewById(2131362365);
            vipIcon = (ImageView) view.findViewById(2131362375);
            markIcon = (ImageView) view.findViewById(2131362374);
            highlightView = view.findViewById(2131362372);
            selfBuildView = view.findViewById(2131362369);
            progressView = view.findViewById(2131362371);
            badgeIcon = (ImageView) view.findViewById(2131362366);
            subscribeText = (TextView) view.findViewById(2131362364);

            // The font is loaded through the static presenter context, so that context must
            // already be set when a holder is built.
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/DINAlternateBold.ttf");
            numberView.setTypeface(typeface);
        }

        public static ImageView getBadgeIcon(ChannelViewHolder holder) {
            return holder.badgeIcon;
        }

        public static TextView getSubscribeText(ChannelViewHolder holder) {
            return holder.subscribeText;
        }

        // the rhythm view lives in a ViewStub and is inflated on first use
        public RhythmView getRhythmView() {
            try {
                // The result is cached because ViewStub.inflate replaces the stub, so it can only
                // be inflated once. On first use the rhythm view copies the row's selected state
                // and turns on its open animation. If inflation throws, null is returned.
                if (rhythmView == null) {
                    rhythmView = (RhythmView) inflateStub(2131362373);
                    rhythmView.setSelected(view.isSelected());
                    rhythmView.setOpenAnimation(true);
                }
            } catch (Throwable t) {
            }
            return rhythmView;
        }

        public final View inflateStub(int stubId) {
            ViewStub stub = (ViewStub) view.findViewById(stubId);
            return stub.inflate();
        }
    }

    /**
     * Subtracts room for the trailing icons from the name and title widths. For example, on a box
     * with the favorite shown, the row selected and a mark shown, fix_width is 40+65+5=110 and
     * maxWidthOffset is 55. On a phone with the favorite shown and the row selected, it is
     * 45+45+5=95 and 30.
     */
    public static void updateLayout(ChannelViewHolder holder, boolean isSelected) {
        int fix_width = 0; //适配icon、边距
        if (holder == null) return;
        int maxWidthOffset = 0;
        if (holder.favoriteIcon.getVisibility() == View.VISIBLE) {
            if (DeviceMode.isBox()) {
                maxWidthOffset = 55;
            } else {
                maxWidthOffset = 30;
                fix_width += 45;
            }
        }

        if (isSelected) {
            if (DeviceMode.isBox()) {
                fix_width += 40;
            } else {
                fix_width += 45;
            }
        }
        if (holder.markIcon.getVisibility() == View.VISIBLE) {
            fix_width += 65;
        }

        fix_width += 5;

        setMaxWidthScaled(holder.nameView, fix_width);
        setMaxWidthScaled(holder.titleView, maxWidthOffset);

    }

    /**
     * The cases are checked in order: VIP, then login-required, then the rest. A selected VIP row
     * shows its number and hides the hint; an unselected one does the reverse. A login-required
     * row shows the hint only while logged out and unselected.
     */
    public static void updateBadges(Channel.PinDao data, ChannelViewHolder holder, boolean isSelected) {
        try {
            if (ChannelAccess.isVip(data)) {
                ChannelViewHolder.getBadgeIcon(holder).setVisibility(View.GONE);
                if (isSelected) {
                    ChannelViewHolder.getSubscribeText(holder).setVisibility(View.GONE);
                    holder.numberView.setVisibility(View.VISIBLE);
                } else {
                    ChannelViewHolder.getSubscribeText(holder).setVisibility(View.VISIBLE);
                    holder.numberView.setVisibility(View.GONE);
                }
            } else if (ChannelAccess.needsLogin(data)) {
                ChannelViewHolder.getBadgeIcon(holder).setVisibility(View.GONE);
                boolean isShowLogin = !SessionManager.getInstance().isLoggedIn() && !isSelected;
                ChannelViewHolder.getSubscribeText(holder).setVisibility(isShowLogin ? View.VISIBLE : View.GONE);
                holder.numberView.setVisibility(isShowLogin ? View.GONE : View.VISIBLE);
            } else {
                boolean selfBuildProgram = DeviceMode.isPad() && data.getSelfBuildIcon() != 0;
                holder.numberView.setVisibility(selfBuildProgram ? View.INVISIBLE : View.VISIBLE);
                ChannelViewHolder.getSubscribeText(holder).setVisibility(View.GONE);

                ChannelViewHolder.getBadgeIcon(holder).setVisibility(selfBuildProgram ? View.VISIBLE : View.GONE);
                holder.selfBuildView.setVisibility(selfBuildProgram ? View.GONE : View.VISIBLE);
            }
        } catch (Throwable t) {

        }

    }

    /**
     * Base widths are 325 on pad, 330 on box and 345 otherwise; the offset is subtracted before
     * scaling. A box name with offset 110 gets scaleWidth(220).
     */
    public static void setMaxWidthScaled(TextView textView, int offset) {
        if (textView == null) return;

        if (DeviceMode.isPad()) {
            textView.setMaxWidth(ScaleSizeUtil.getInstance().scaleWidth(325 - offset));
        } else if (DeviceMode.isBox()) {
            textView.setMaxWidth(ScaleSizeUtil.getInstance().scaleWidth(330 - offset));
        } else {
            textView.setMaxWidth(ScaleSizeUtil.getInstance().scaleWidth(345 - offset));
        }

    }

    // applies text colors, number label and badges of a channel row
    @SuppressLint("UseCompatLoadingForDrawables")
    public static void applyItemStyle(Channel.PinDao data, ChannelViewHolder holder, boolean updateBadge, boolean selected) {

        if (holder == null) {
            return;
        }

        int nameColor;
        int numberColor;

        try {


            // The special badge colors apply only when updateBadge is true, which only
            // updateItemSelected passes, and the badge icon is not showing.
            boolean highlightBackground = updateBadge && ChannelViewHolder.getBadgeIcon(holder).getVisibility() != View.VISIBLE;

            Resources res = holder.nameView.getContext().getResources();


            // Box uses its own name, title, rhythm and number colors. Other devices give the
            // number the same color as the name and color the title for selection only on pad.
            if (DeviceMode.isBox()) {
                if (highlightBackground) {
                    nameColor = res.getColor(2131034214);
                } else {
                    nameColor = res.getColor(selected ? 2131034206 : 2131034451);
                }
                holder.titleView.setTextColor(
                        highlightBackground ? res.getColor(2131034215) :
                                (selected ? res.getColor(2131034206) : res.getColor(2131034447)));
                holder.getRhythmView().setColor(selected ? 2131165308 : 2131165703);
                numberColor = highlightBackground ? res.getColor(2131034206) : (selected ? res.getColor(2131034432) : res.getColor(2131034449));


            } else {
                if (highlightBackground) {
                    nameColor = res.getColor(2131034214);
                } else {
                    nameColor = res.getColor(selected ? 2131034432 : 2131034451);
                }
                holder.titleView.setTextColor(
                        highlightBackground ? res.getColor(2131034215) :
                                ((DeviceMode.isPad() && selected) ? res.getColor(2131034432) : res.getColor(2131034447)));
                holder.getRhythmView().setColor(highlightBackground ? 2131165703 : 2131165702);
                numberColor = nameColor;
            }

            // In number-label mode the number view becomes a label. It shows the unpadded number
            // at 30px, or when unselected the login hint at 18px or "VIP" at 30px. This overrides
            // the number color chosen above.
            if (DeviceMode.isNumberLabelMode()) {
                numberColor = selected ? res.getColor(2131034429)
                        : (updateBadge ? nameColor : res.getColor(ChannelAccess.isVip(data) ? 2131034208 : 2131034429));
                String bottomHint = String.valueOf(data.getPNumber());
                int hintTextSize = 30;
                if (!selected) {
                    if (ChannelAccess.needsLogin(data)
                            && !SessionManager.getInstance().isLoggedIn()) {
                        bottomHint = "登录可看";
                        hintTextSize = 18;
                    } else if (ChannelAccess.isVip(data)) {
                        bottomHint = "VIP";
                    }
                }
                holder.numberView.setTextSize(TypedValue.COMPLEX_UNIT_PX, hintTextSize);
                holder.numberView.setText(bottomHint);

            } else {
                // updateBadges runs after these two lines, so its number visibility wins. An
                // unselected VIP row ends with the VIP icon and hint shown and the number hidden.
                boolean isVip = ChannelAccess.isVip(data);
                boolean showVip = isVip && !selected;
                holder.vipIcon.setVisibility(showVip ? View.VISIBLE : View.GONE);
                holder.numberView.setVisibility(showVip ? View.GONE : View.VISIBLE);
                updateBadges(data, holder, selected);
            }


            holder.numberView.setTextColor(numberColor);
            holder.nameView.setTextColor(nameColor);

            holder.nameView.setSelected(selected);
            // The favorite background is swapped only while the icon is visible and the static
            // context is set.
            if (holder.favoriteIcon.getVisibility() == View.VISIBLE && context != null) {
                if (selected) {
                    holder.favoriteIcon.setBackground(context.getResources().getDrawable(2131165487));
                } else {
                    holder.favoriteIcon.setBackground(context.getResources().getDrawable(2131165488));
                }
            }
        } catch (Throwable t) {
        }

    }


    /**
     * Restyles the row at a position as plain and unselected without rebinding; rows without a
     * live ChannelViewHolder are skipped.
     */
    public void refreshItemAt(int position) {
        try {
            if (position >= 0 && position <= getItemCount()) {
                Presenter.ViewHolder holder = getViewHolder(position);
                if (getItem(position) instanceof Channel.PinDao
                        && holder instanceof ChannelViewHolder) {
                    applyItemStyle((Channel.PinDao) getItem(position), (ChannelViewHolder) holder, false, false);
                }
            }
        } catch (Throwable t) {
        }
    }

    /**
     * Sets or clears the highlight background and then applies the selected or unselected style to
     * match.
     */
    public void setItemHighlight(int position, boolean isHighlight) {
        try {
            if (position >= 0 && position <= getItemCount()) {
                Presenter.ViewHolder holder = getViewHolder(position);
                if (getItem(position) instanceof Channel.PinDao
                        && holder instanceof ChannelViewHolder) {

                    ((ChannelViewHolder) holder).highlightView.setBackgroundResource(isHighlight ? 2131165316 : 0);

                    applyItemStyle((Channel.PinDao) getItem(position), (ChannelViewHolder) holder, false, isHighlight);
                }
            }
        } catch (Throwable t) {
        }
    }

    /**
     * Rechecks whether the row is the current channel, shows or hides its rhythm marker, and
     * resizes the text for the favorite icon's present visibility.
     */
    public void updateFavoriteIcon(int position) {
        int count = getItemCount();
        if (position < 0 || position >= count) return;
        Object obj = getItem(position);
        if (!(obj instanceof Channel.PinDao)) return;
        androidx.leanback.widget.Presenter.ViewHolder viewHolder = getViewHolder(position);
        if (!(viewHolder instanceof ChannelViewHolder)) return;
        Channel.PinDao dao = (Channel.PinDao) obj;
        ChannelViewHolder holder = (ChannelViewHolder) viewHolder;
        boolean isSelected = ChannelAccess.isSameChannel(AppState.currentChannel, dao);
        holder.getRhythmView().setVisibility(isSelected ? View.VISIBLE : View.GONE);
        updateLayout(holder, isSelected);
    }

    /**
     * Walks every item, marking rows that match the current channel, or a related channel when the
     * group id equals AppState.currentGroup's. Each live row's rhythm marker and widths are
     * updated on the way. The last match wins, and -1 means none matched.
     */
    public int findSelectedIndex(Channel.PGroup pGroup) {
        int selectedIndex = -1;
        try {
            int count = getItemCount();
            boolean sameGroup = pGroup != null && AppState.currentGroup != null && TextUtils.equals(pGroup.getGId(), AppState.currentGroup.getGId());
            for (int i = 0; i < count; i++) {
                Object obj = getItem(i);
                if (obj instanceof Channel.PinDao) {
                    Channel.PinDao channel = (Channel.PinDao) obj;
                    boolean isSelected = false;
                    if (ChannelAccess.isSameChannel(AppState.currentChannel, channel) || (sameGroup && ChannelAccess.isRelatedChannel(AppState.currentChannel, channel))) {
                        selectedIndex = i;
                        isSelected = true;
                    }

                    androidx.leanback.widget.Presenter.ViewHolder holder = getViewHolder(i);
                    if (holder instanceof ChannelViewHolder) {
                        ((ChannelViewHolder) holder).getRhythmView().setVisibility(isSelected ? View.VISIBLE : View.GONE);
                        updateLayout(((ChannelViewHolder) holder), isSelected);
                    }
                }
            }
        } catch (Throwable t) {

        }
        return selectedIndex;
    }

    /**
     * Applies the badge-aware style (updateBadge true) to the row at a position, keeping it
     * unselected.
     */
    public void updateItemSelected(int position) {
        try {
            if (position >= 0 && position <= getItemCount()) {
                Presenter.ViewHolder holder = getViewHolder(position);
                if (getItem(position) instanceof Channel.PinDao
                        && holder instanceof ChannelViewHolder) {
                    applyItemStyle((Channel.PinDao) getItem(position), (ChannelViewHolder) holder, true, false);
                }
            }
        } catch (Throwable t) {
        }
    }

}
