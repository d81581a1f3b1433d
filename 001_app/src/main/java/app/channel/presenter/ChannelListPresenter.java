/*
 * Renders the rows of a channel side list as leanback presenters and keeps their focus and
 * selection styling in step with ChannelItem state. The outer presenter supplies
 * ChannelItemPresenter as the per-item presenter. That presenter inflates one shared layout for
 * every item type, so each bind path resets the views that the other paths touch. Hide-group items
 * get a price row with a corner badge, definition items get a label, a lock icon and special
 * colours, and all other items get plain title styling. Focus changes and setSelectedPosition
 * restyle a bound holder through updateItemFocus, which routes back into the same bind helpers
 * with the focus flag set.
 */
package app.channel.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import api.live.Channel;

import com.quatetec.starryskylive.R;
import app.base.debug.DebugFlags;
import app.tv.live.base.BaseRowPresenter;
import app.channel.item.ChannelItem;
import app.channel.item.ItemType;
import app.common.core.group.GroupUtils;
import app.common.core.image.ImageHelper;
import app.core.common.utils.AnimUtil;
import shared.common.app.util.ConfigHolder;
import app.util.ViewUtil;

import com.starry.uicompat.scale.ScaleSizeUtil;

/**
 * Resource ids for backgrounds and icons, and the three resolved text colours, are fixed at
 * construction and shared by every holder this presenter styles.
 */
public class ChannelListPresenter extends BaseRowPresenter {
    private final int activeTextColor;
    private Context context;
    private int normalBackground;
    private int normalIcon;
    private final int normalTextColor;
    private int selectedBackground;
    private int selectedIcon;
    /**
     * Read and written only through getSelectedIndex and setSelectedIndex; setSelectedPosition
     * works on the item flags and does not change it.
     */
    int selectedIndex = -1;
    private final int selectedTextColor;

    /**
     * The three text colours are resolved once from the context's resources, so a configuration
     * change after construction does not reach this presenter.
     */
    @SuppressLint({"UseCompatLoadingForDrawables"})
    public ChannelListPresenter(Context context) {
        this.selectedBackground = R.drawable.rect_channel_item_check;
        this.normalBackground = R.drawable.rect_channel_item_default;
        this.selectedIcon = R.drawable.ic_channel_item_check;
        this.normalIcon = R.drawable.ic_channel_item_active;
        this.context = context;
        this.selectedTextColor = this.context.getResources().getColor(R.color.color_bar_select);
        this.normalTextColor = this.context.getResources().getColor(R.color.color_bar_normal);
        this.activeTextColor = this.context.getResources().getColor(R.color.color_bar_active);
    }

    @Override
    public Presenter createPresenter() {
        // Each call returns a new item presenter tied to this outer instance, which it needs for
        // the colours, icons and bind helpers.
        return new ChannelItemPresenter();
    }

    /**
     * Moves the selection flag to the given position. The scan clears only the first item flagged
     * as selected (unless it is at the position), so the row is expected to hold at most one.
     * Views are restyled only when the new position differs from the old one.
     */
    public void setSelectedPosition(int position) {
        // Example: with item 1 flagged and position 3, the scan stops at i = 1 and clears its
        // flag, and selectedPos becomes 1. Item 1 is then restyled unfocused, and item 3 is
        // flagged and restyled focused. If no item is flagged, selectedPos stays -1 and only the
        // new position is restyled.
        int selectedPos = -1;
        ChannelItem oldSelectedItem = null;
        int itemCount = getItemCount();
        int i = 0;
        while (true) {
            if (i < itemCount) {
                Object item = getItem(i);
                if ((item instanceof ChannelItem) && ((ChannelItem) item).isSelected()) {
                    selectedPos = i;
                    oldSelectedItem = (ChannelItem) item;
                    // Keeping the flag when i equals position means a repeat call for the current
                    // item leaves it selected, and the check below then restyles nothing.
                    oldSelectedItem.setSelected(i == position);
                    break;
                }
                i++;
            } else {
                break;
            }
        }
        if (selectedPos != position) {
            if (selectedPos >= 0) {
                updateItemFocus(getViewHolder(selectedPos), false, oldSelectedItem);
            }
            try {
                Object newItem = getItem(position);
                if (newItem instanceof ChannelItem) {
                    ((ChannelItem) newItem).setSelected(true);
                }
                // The new item is styled with hasFocus true, so it gets the focused background and
                // the scale-up animation as well as the selected flag.
                updateItemFocus(getViewHolder(position), true, newItem);
            } catch (Exception exception) {
            }
        }
    }

    /**
     * Styles any item that is not a definition item. Subtitle and lock icon are hidden because a
     * reused holder may still show them from a definition item. Text colour priority is focused,
     * then selected, then normal. The title text is re-read from the view, so the name bindChannel
     * chose stays in place.
     */
    private void bindNormalItem(ChannelItemViewHolder holder, boolean focused, boolean isSelected) {
        // The check icon is shown only for the selected item.
        int iconVisibility = View.GONE;
        ChannelItemViewHolder.getContainer(holder).setBackgroundResource(focused ? this.selectedBackground : this.normalBackground);
        ChannelItemViewHolder.getSubtitleText(holder).setVisibility(View.GONE);
        ChannelItemViewHolder.getLockIcon(holder).setVisibility(View.GONE);
        ViewUtil.setTextColors(ChannelItemViewHolder.getTitleText(holder), ChannelItemViewHolder.getTitleText(holder).getText().toString(), focused ? this.selectedTextColor : isSelected ? this.activeTextColor : this.normalTextColor, focused ? this.selectedTextColor : isSelected ? this.activeTextColor : this.normalTextColor);
        if (isSelected) {
            iconVisibility = View.VISIBLE;
        }
        if (ChannelItemViewHolder.getIconView(holder).getVisibility() != iconVisibility) {
            ChannelItemViewHolder.getIconView(holder).setVisibility(iconVisibility);
        }
        // The icon drawable is set only for the selected item: the check icon when focused, the
        // active icon otherwise. An unselected item keeps its old drawable, hidden.
        if (isSelected) {
            ImageHelper.setImage(ChannelItemViewHolder.getIconView(holder), focused ? this.selectedIcon : this.normalIcon);
        }
    }

    /**
     * Styles a definition item; a null holder or null data leaves the view untouched. Category 2
     * combined with the superDefinition config switch turns on the vip-speed style, which changes
     * the focused background, the title colours and the selected icon. Unfocused, the background
     * is always the normal one, whatever the style.
     */
    private void bindDefinitionItem(ChannelItemViewHolder holder, boolean focused, ChannelItem data) {
        if (holder != null && data != null) {
            boolean vipSpeedLabel = false;
            int iconVisibility = View.VISIBLE;
            int normalBackgroundRes = this.normalBackground;
            if (data.getCategory() == 2 && ConfigHolder.getInstance().superDefinition) {
                vipSpeedLabel = true;
            }
            ChannelItemViewHolder.getContainer(holder).setBackgroundResource(focused ? vipSpeedLabel ? R.drawable.rect_channel_pkg : this.selectedBackground : normalBackgroundRes);
            Resources res = ChannelItemViewHolder.getTitleText(holder).getContext().getResources();
            int labelType = data.getLabelType();
            // Label type 4 means no label: subtitle and lock icon are both hidden, even for a
            // locked item. Any other value shows the subtitle; types 1 and 2 get their own text,
            // and every other value shares the third text.
            if (labelType != 4) {
                ChannelItemViewHolder.getSubtitleText(holder).setText(labelType == 1 ? "会员加速" : labelType == 2 ? "会员" : "加速");
                // Types up to 2, including 0 or negatives, use the main colour when focused and
                // the night colour otherwise; types above 2 use the selected bar colour.
                ChannelItemViewHolder.getSubtitleText(holder).setTextColor(res.getColor(labelType <= 2 ? focused ? R.color.color_main : R.color.color_time_night : R.color.color_bar_select));
                // Example: type 1 focused ends on the vip-speed select background, type 2 keeps
                // the plain label background, and type 3 unfocused ends on the speed default
                // background.
                int bgRes = focused ? R.drawable.rect_channel_item_label_select : R.drawable.rect_channel_item_label_default;
                if (labelType > 2) {
                    bgRes = focused ? R.drawable.rect_channel_item_speed_label_select : R.drawable.rect_channel_item_speed_label_default;
                } else if (labelType == 1) {
                    bgRes = focused ? R.drawable.rect_channel_item_vip_speed_label_select : R.drawable.rect_channel_item_vip_speed_label_default;
                }
                ChannelItemViewHolder.getSubtitleText(holder).setBackgroundResource(bgRes);
                ChannelItemViewHolder.getSubtitleText(holder).setVisibility(View.VISIBLE);
                if (data.isLocked()) {
                    ChannelItemViewHolder.getLockIcon(holder).setVisibility(View.VISIBLE);
                    // A locked category 2 item shows the package icon instead of the padlock.
                    ImageHelper.setImage(ChannelItemViewHolder.getLockIcon(holder), data.getCategory() == 2 ? R.drawable.ic_channel_item_pkg : R.drawable.ic_channel_item_lock);
                } else {
                    ChannelItemViewHolder.getLockIcon(holder).setVisibility(View.GONE);
                }
            } else {
                ChannelItemViewHolder.getSubtitleText(holder).setVisibility(View.GONE);
                ChannelItemViewHolder.getLockIcon(holder).setVisibility(View.GONE);
            }
            // The vip-speed title uses fixed resource colours, with distinct first and second
            // colours when unfocused; other items follow the focused, selected, normal priority
            // for both colours.
            if (vipSpeedLabel) {
                ViewUtil.setTextColors(ChannelItemViewHolder.getTitleText(holder), data.getTitle(), res.getColor(focused ? R.color.color_time_night : R.color.color_main), res.getColor(focused ? R.color.color_time_night : R.color.color_text_vip_speed));
            } else {
                ViewUtil.setTextColors(ChannelItemViewHolder.getTitleText(holder), data.getTitle(), focused ? this.selectedTextColor : data.isSelected() ? this.activeTextColor : this.normalTextColor, focused ? this.selectedTextColor : data.isSelected() ? this.activeTextColor : this.normalTextColor);
            }
            if (!data.isSelected()) {
                iconVisibility = View.GONE;
            }
            if (ChannelItemViewHolder.getIconView(holder).getVisibility() != iconVisibility) {
                ChannelItemViewHolder.getIconView(holder).setVisibility(iconVisibility);
            }
            if (data.isSelected()) {
                // Selected vip-speed items use the speed icons; all other selected definition
                // items use the shared check and active icons.
                int iconRes = vipSpeedLabel ? focused ? R.drawable.ic_channel_item_speed_selected : R.drawable.ic_channel_item_speed_active : focused ? this.selectedIcon : this.normalIcon;
                ImageHelper.setImage(ChannelItemViewHolder.getIconView(holder), iconRes);
            }
        }
    }

    /**
     * Looks up every child view once at creation, so binds and focus updates reach them through
     * the static accessors without further findViewById calls.
     */
    public static class ChannelItemViewHolder extends Presenter.ViewHolder {
        private TextView titleText;
        private ImageView iconView;
        private TextView subtitleText;
        private View container;
        private View checkmarkView;
        private View focusView;
        private TextView priceText;
        private ImageView cornerIcon;
        private ImageView lockIcon;

        public ChannelItemViewHolder(View view) {
            super(view);
            this.container = view.findViewById(R.id.container);
            this.titleText = view.findViewById(R.id.title_text);
            this.iconView = view.findViewById(R.id.icon_view);
            this.subtitleText = view.findViewById(R.id.subtitle_text);
            this.checkmarkView = view.findViewById(R.id.checkmark);
            this.focusView = view.findViewById(R.id.focus_view);
            this.priceText = view.findViewById(R.id.price_text);
            this.cornerIcon = view.findViewById(R.id.corner_icon);
            this.lockIcon = view.findViewById(R.id.lock_icon);
        }

        public static View getCheckmarkView(ChannelItemViewHolder holder) {
            return holder.checkmarkView;
        }

        public static TextView getPriceText(ChannelItemViewHolder holder) {
            return holder.priceText;
        }

        public static View getContainer(ChannelItemViewHolder holder) {
            return holder.container;
        }

        public static ImageView getCornerIcon(ChannelItemViewHolder holder) {
            return holder.cornerIcon;
        }

        public static TextView getSubtitleText(ChannelItemViewHolder holder) {
            return holder.subtitleText;
        }

        public static ImageView getLockIcon(ChannelItemViewHolder holder) {
            return holder.lockIcon;
        }

        public static View getFocusView(ChannelItemViewHolder holder) {
            return holder.focusView;
        }

        public static ImageView getIconView(ChannelItemViewHolder holder) {
            return holder.iconView;
        }

        public static TextView getTitleText(ChannelItemViewHolder holder) {
            return holder.titleText;
        }
    }

    private class ChannelItemPresenter extends Presenter {
        private ChannelItemPresenter() {
        }

        @Override
        public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
            // Every item type shares this layout; the view is inflated unattached and scaled by
            // ScaleSizeUtil before the holder caches its children.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel, parent, false);
            ScaleSizeUtil.getInstance().scaleViewNew(view);
            return new ChannelItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object obj) {
            // Any other holder or item type is ignored, leaving the view as it was last bound.
            if ((viewHolder instanceof ChannelItemViewHolder) && (obj instanceof ChannelItem)) {
                ChannelItem channelItem = (ChannelItem) obj;
                ChannelItemViewHolder channelHolder = (ChannelItemViewHolder) viewHolder;
                if (channelItem.getItemType() == ItemType.TYPE_hideGroup) {
                    bindHideGroup(channelHolder, channelItem);
                } else {
                    bindChannel(channelHolder, channelItem);
                }
            }
        }

        private void bindChannel(ChannelItemViewHolder holder, ChannelItem channelItem) {
            // Checkmark and focus view visibility are set here and reversed in bindHideGroup,
            // because the same holder can move between the two kinds of item.
            ChannelItemViewHolder.getCheckmarkView(holder).setVisibility(View.VISIBLE);
            ChannelItemViewHolder.getFocusView(holder).setVisibility(View.GONE);
            String name = channelItem.getTitle();
            ItemType itemType = channelItem.getItemType();
            // Region items show the region name instead of the title; when DebugFlags.debug is
            // set, definition items get their subtitle on a second line.
            if (itemType == ItemType.TYPE_region) {
                name = channelItem.getRegion().getName();
            } else if (itemType == ItemType.TYPE_definition && DebugFlags.debug) {
                name = channelItem.getTitle() + "\n(" + channelItem.getSubtitle() + ")";
            }
            // A selected item starts with the active colour and the active icon; an unselected one
            // gets the normal colour and no icon.
            int textColor = ChannelListPresenter.this.getNormalTextColor();
            int iconRes = 0;
            if (channelItem.isSelected()) {
                iconRes = ChannelListPresenter.this.getNormalIcon();
                textColor = ChannelListPresenter.this.getActiveTextColor();
            }
            // Definition items never show the icon at this step; bindDefinitionItem decides it
            // right after.
            if (iconRes != 0 && itemType != ItemType.TYPE_definition) {
                ChannelItemViewHolder.getIconView(holder).setVisibility(View.VISIBLE);
                ImageHelper.setImage(ChannelItemViewHolder.getIconView(holder), iconRes);
            } else {
                ChannelItemViewHolder.getIconView(holder).setVisibility(View.GONE);
            }
            ViewUtil.setTextColors(ChannelItemViewHolder.getTitleText(holder), name, textColor, textColor);
            // A fresh bind always applies the unfocused style; the focused look comes only from
            // updateItemFocus.
            if (itemType == ItemType.TYPE_definition) {
                ChannelListPresenter.this.bindDefinitionItem(holder, false, channelItem);
            } else {
                ChannelListPresenter.this.bindNormalItem(holder, false, channelItem.isSelected());
            }
        }


        /**
         * Shows a group entry: the title goes in the price text, and a corner badge is chosen from
         * the count that GroupUtils.getCount reports for the group.
         */
        private void bindHideGroup(ChannelItemViewHolder holder, ChannelItem channelItem) {
            ChannelItemViewHolder.getCheckmarkView(holder).setVisibility(View.GONE);
            ChannelItemViewHolder.getFocusView(holder).setVisibility(View.VISIBLE);
            ChannelItemViewHolder.getPriceText(holder).setText(channelItem.getTitle());
            Channel.PGroup group = channelItem.getGroup();
            int size = GroupUtils.getCount(group);
            // Example: count 0 keeps the row visible with the free badge at 36 by 36. Count 5 in a
            // vip group shows the vip badge at 40 by 24, and count 5 in any other group shows the
            // pay-free badge at 40 by 24.
            int resId = R.drawable.ic_channel_pay_free;
            int iconWidth = 36;
            int iconHeight = 36;
            if (size <= 0) {
                resId = R.drawable.ic_channel_free;
                ChannelItemViewHolder.getPriceText(holder).setTextColor(ChannelItemViewHolder.getPriceText(holder).getResources().getColor(R.color.color_price_free));
                // A negative count hides the item
                ViewUtil.setVisible(ChannelItemViewHolder.getContainer(holder), size == 0);
                ViewUtil.setVisible(holder.view, size == 0);
            } else {
                if (GroupUtils.isVipGroup(group)) {
                    resId = R.drawable.ic_channel_vip;
                }
                ChannelItemViewHolder.getPriceText(holder).setTextColor(ChannelItemViewHolder.getPriceText(holder).getResources().getColor(R.color.color_vip));
                ViewUtil.setVisible(ChannelItemViewHolder.getContainer(holder), true);
                ViewUtil.setVisible(holder.view, true);
                iconWidth = 40;
                iconHeight = 24;
            }
            // The badge size is in design units converted by ScaleSizeUtil; the cast requires the
            // corner icon to sit inside a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ChannelItemViewHolder.getCornerIcon(holder).getLayoutParams();
            params.width = ScaleSizeUtil.getInstance().scaleWidth(iconWidth);
            params.height = ScaleSizeUtil.getInstance().scaleHeight(iconHeight);
            ChannelItemViewHolder.getCornerIcon(holder).setLayoutParams(params);
            ImageHelper.setImage(ChannelItemViewHolder.getCornerIcon(holder), resId);
        }


        @Override
        public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        }
    }

    /**
     * Shows the indicator with the selected check icon whatever the item's own state, or hides it.
     */
    public void setIndicatorVisible(ChannelItemViewHolder holder, int position, boolean visible) {
        if (visible) {
            ChannelItemViewHolder.getIconView(holder).setVisibility(View.VISIBLE);
            ImageHelper.setImage(ChannelItemViewHolder.getIconView(holder), this.selectedIcon);
        } else {
            ChannelItemViewHolder.getIconView(holder).setVisibility(View.GONE);
        }
    }

    /**
     * These getters let the inner item presenter read the outer presenter's resolved styling.
     */
    public int getNormalTextColor() {
        return this.normalTextColor;
    }

    public int getNormalIcon() {
        return this.normalIcon;
    }

    public int getActiveTextColor() {
        return this.activeTextColor;
    }

    public int getSelectedIndex() {
        return this.selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * Animates the container's scale with fixed factors and 80 ms durations, then re-runs the
     * matching bind helper with the focus flag, so the focused and unfocused looks come from the
     * same code as a plain bind. A holder of another type is ignored, and an item that is not a
     * ChannelItem only gets the animation.
     */
    public void updateItemFocus(Presenter.ViewHolder itemViewHolder, boolean hasFocus, Object item) {
        if (itemViewHolder instanceof ChannelItemViewHolder) {
            ChannelItemViewHolder holder = (ChannelItemViewHolder) itemViewHolder;
            AnimUtil.scaleOnFocus(ChannelItemViewHolder.getContainer(holder), hasFocus, 1.16f, 1.05f, 80L, 80L);
            if (item instanceof ChannelItem) {
                ChannelItem data = (ChannelItem) item;
                if (data.getItemType() == ItemType.TYPE_definition) {
                    bindDefinitionItem(holder, hasFocus, data);
                } else {
                    bindNormalItem(holder, hasFocus, data.isSelected());
                }
            }
        }
    }
}
