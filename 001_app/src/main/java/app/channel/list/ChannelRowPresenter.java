/*
 * Shows a channel list as leanback rows, each ChannelItem being a normal channel, a region, a
 * definition level or the hide-group entry. RowPresenter inflates each row and binds the
 * hide-group type with bindHideGroupRow and every other type with bindNormalRow. After binding,
 * selectPosition moves the playing flag between rows, and updateRow repaints a row's active state
 * through showDefinition for definition items or bindSimpleRow for the rest. Colours are resolved
 * once in the constructor and shared by every repaint, and pickTextColor sets text colour from the
 * active state, the hidden count and the playing state.
 */
package app.channel.list;

import android.annotation.SuppressLint;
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

import api.live.Channel;

import com.starry.uicompat.scale.ScaleSizeUtil;

import e.m.a.c0.ConfigHolder;
import e.m.a.c0.ViewUtil;
import e.m.a.f.GroupUtils;
import e.m.a.n.ImageHelper;
import e.o.a.a.a.c.k.ChannelItem;
import e.o.a.a.a.c.k.ItemType;
import e.o.c.j.BaseRowPresenter;
import e.o.c.m.DebugFlags;

public class ChannelRowPresenter extends BaseRowPresenter {
    /**
     * Drawable ids for the row container: selectedBg while a row is active, normalBg otherwise.
     */
    public int selectedBg;
    public int normalBg;

    /**
     * Resolved colour values, not resource ids: selectedColor for active rows, normalColor for
     * idle rows and currentColor for the playing row.
     */
    public final int selectedColor;
    public final int normalColor;
    public final int currentColor;

    /**
     * Drawable ids for the playing indicator: focusedIcon while the playing row is active,
     * defaultIcon otherwise.
     */
    public int focusedIcon;
    public int defaultIcon;
    /**
     * pickTextColor resolves hide-group colours through this context on each call.
     */
    public Context context;

    @SuppressLint("UseCompatLoadingForDrawables")
    public ChannelRowPresenter(Context context) {
        this.context = context;
        selectedColor = context.getResources().getColor(R.color.uniform_text_color_black_normal);
        selectedBg = R.drawable.item_rc_program_selected;

        normalColor = this.context.getResources().getColor(R.color.uniform_text_color_white_normal);
        normalBg = R.drawable.item_rc_program_unselected;

        currentColor = this.context.getResources().getColor(R.color.textColorYellow);
        focusedIcon = R.drawable.list_item_focused;
        defaultIcon = R.drawable.overlay_playing;
    }

    /**
     * Caches the row's child views once per inflated layout; the static getters return these
     * fields, and the binding code reads views through them.
     */
    public static class RowViewHolder extends Presenter.ViewHolder {
        public View container;
        public TextView titleView;
        public ImageView iconView;
        public View focusContainer;
        public TextView detailView;
        public ImageView arrowView;
        public ImageView vipIcon;
        public TextView subtitleView;
        public View tagContainer;
        public View statusView;

        public RowViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.item_main_container);
            titleView = view.findViewById(R.id.item_main_tv);
            iconView = view.findViewById(R.id.item_main_icon);
            subtitleView = view.findViewById(R.id.item_sub_tv);
            tagContainer = view.findViewById(R.id.container_tag);
            focusContainer = view.findViewById(R.id.item_focus_container);
            detailView = view.findViewById(R.id.item_detail_tv);
            arrowView = view.findViewById(R.id.item_arrow_icon);
            vipIcon = view.findViewById(R.id.item_vip_icon);
            statusView = view.findViewById(R.id.item_status_container);
        }

        public static View getTagContainer(RowViewHolder holder) {
            return holder.tagContainer;
        }

        public static TextView getDetailView(RowViewHolder holder) {
            return holder.detailView;
        }

        public static View getContainer(RowViewHolder holder) {
            return holder.container;
        }

        public static ImageView getArrowView(RowViewHolder holder) {
            return holder.arrowView;
        }

        public static TextView getSubtitleView(RowViewHolder holder) {
            return holder.subtitleView;
        }

        public static ImageView getVipIcon(RowViewHolder holder) {
            return holder.vipIcon;
        }

        public static View getFocusContainer(RowViewHolder holder) {
            return holder.focusContainer;
        }

        public static View getStatusView(RowViewHolder holder) {
            return holder.statusView;
        }

        public static TextView getTitleView(RowViewHolder holder) {
            return holder.titleView;
        }

        public static ImageView getIconView(RowViewHolder holder) {
            return holder.iconView;
        }
    }

    @Override
    public Presenter createPresenter() {
        return new RowPresenter();
    }

    public class RowPresenter extends Presenter {
        @Override
        public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.item_rc_program_list, parent, false);
            // Sizes in the inflated layout are scaled to the screen before the holder looks up its
            // child views.
            ScaleSizeUtil.getInstance().scaleView(view);
            return new RowViewHolder(view);
        }

        /**
         * Binds every type except hide-group. It shows the tag container, hides the focus and
         * status containers and picks the title: the region name for region rows, or title plus
         * description on a second line for definition rows when DebugFlags.enabled. The playing
         * row gets currentColor and defaultIcon; other rows get normalColor and no icon.
         * Definition rows are then repainted by showDefinition in its unselected state, which sets
         * the title, colour, tag and icon again.
         */
        public final void bindNormalRow(RowViewHolder holder, ChannelItem item) {
            holder.getTagContainer(holder).setVisibility(View.VISIBLE);
            holder.getFocusContainer(holder).setVisibility(View.GONE);
            // The status container starts hidden; showDefinition shows it again for definition
            // rows whose tag type is not 4.
            holder.getStatusView(holder).setVisibility(View.GONE);

            String title = item.getTitle();
            ItemType type = item.getType();
            if (type == ItemType.TYPE_region) {
                title = item.getRegion().getName();
            } else if (type == ItemType.TYPE_definition && DebugFlags.enabled) {
                title = (item.getTitle() + "\n(" + item.getDescription() + ")");
            }

            int color = normalColor;
            int res = 0;
            if (item.isPlaying()) {
                color = currentColor;
                res = defaultIcon;
            }

            ViewUtil.setTextColors(holder.getTitleView(holder), title, color, color);
            // The icon is hidden when the row is not playing (res stays 0), and on every
            // definition row, whose icon showDefinition sets.
            if (res == 0 || type == ItemType.TYPE_definition) {
                holder.getIconView(holder).setVisibility(View.GONE);
            } else {
                holder.getIconView(holder).setVisibility(View.VISIBLE);
                ImageHelper.setImage(holder.getIconView(holder), res);
            }
            if (type == ItemType.TYPE_definition) {
                showDefinition(holder, false, item);
            }
        }

        /**
         * Binds the hide-group entry. It swaps the tag container for the focus container, colours
         * the detail text with pickTextColor for the row's current focus, and sizes and fills the
         * arrow icon from the group's hidden count. Example: three hidden channels give a 40x24
         * icon, clear_hide_selected or clear_hide_normal depending on GroupUtils.isHiddenSelected,
         * and pass true to ViewUtil.setEnabled. Any other count gives a 36x36 clear_hide_empty
         * icon and passes count == 0, so only a count of 0 passes true.
         */
        public final void bindHideGroupRow(RowViewHolder holder, ChannelItem item) {
            holder.getTagContainer(holder).setVisibility(View.GONE);
            holder.getFocusContainer(holder).setVisibility(View.VISIBLE);
            // hasFocus is true when the row view or one of its children holds focus; a null view
            // counts as unfocused.
            boolean focused = holder.view != null && holder.view.hasFocus();
            int color = pickTextColor(focused, item);
            ViewUtil.setTextColors(holder.getDetailView(holder), item.getTitle(), color, color);

            int res = 0;
            int width = 36;
            int height = 36;
            Channel.PGroup group = item.getGroup();
            int count = GroupUtils.getHiddenCount(group);
            if (count > 0) {
                res = GroupUtils.isHiddenSelected(group) ? R.drawable.clear_hide_selected : R.drawable.clear_hide_normal;
                width = 40;
                height = 24;
                ViewUtil.setEnabled(holder.getContainer(holder), true);
                ViewUtil.setEnabled(holder.view, true);
            } else {
                res = R.drawable.clear_hide_empty;
                ViewUtil.setEnabled(holder.getContainer(holder), count == 0);
                ViewUtil.setEnabled(holder.view, count == 0);
            }

            // The cast requires the arrow's parent to be a LinearLayout; the sizes are in design
            // units and are scaled to the screen before being applied.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.getArrowView(holder).getLayoutParams();
            params.width = ScaleSizeUtil.getInstance().scaleWidth(width);
            params.height = ScaleSizeUtil.getInstance().scaleHeight(height);
            holder.getArrowView(holder).setLayoutParams(params);

            ImageHelper.setImage(holder.getArrowView(holder), res);
        }


        @Override
        public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
            // Holders or items of any other type are left unbound.
            if (viewHolder instanceof RowViewHolder && item instanceof ChannelItem) {
                ChannelItem channel = (ChannelItem) item;
                RowViewHolder holder = (RowViewHolder) viewHolder;
                ItemType type = channel.getType();
                if (type == ItemType.TYPE_hideGroup) {
                    bindHideGroupRow(holder, channel);
                } else {
                    bindNormalRow(holder, channel);
                }
            }
        }

        @Override
        public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        }
    }

    /**
     * This clears the playing flag on the first playing item (unless it is item i), marks item i
     * as playing, and repaints both rows.
     */
    public void selectPosition(int i) {
        int size = getItemSize();
        int index = -1;
        ChannelItem current = null;
        // The scan stops at the first playing item, so if several items are flagged only the first
        // is cleared.
        for (int j = 0; j < size; j++) {
            Object item = getItem(j);
            if (item instanceof ChannelItem) {
                current = (ChannelItem) item;
                if (current.isPlaying()) {
                    // setPlaying(j == i) keeps the flag when the playing item is already i, and
                    // the check below then returns without repainting anything.
                    current.setPlaying(j == i);
                    index = j;
                    break;
                }
            }
        }

        // Example: item 2 playing and i = 2 returns here; item 2 playing and i = 5 repaints row 2
        // as inactive and row 5 as active. When nothing was playing, index stays -1 and only row i
        // is painted.
        if (index == i){
            return;
        }

        // current is used only when index > -1, in which case it is the item that was playing.
        if (index > -1) {
            Presenter.ViewHolder old = getViewHolder(index);
            updateRow(old, false, current);
        }

        // Any exception while handling position i is swallowed; by then the old row has already
        // been cleared and repainted.
        try {
            Object image = getItem(i);
            if (image instanceof ChannelItem) {
                ((ChannelItem) image).setPlaying(true);
            }
            Presenter.ViewHolder holder = getViewHolder(i);
            // The new row is painted as active, so it gets the selected background and colour
            // rather than the playing colour.
            updateRow(holder, true, image);
        } catch (Exception e) {
        }

    }


    /**
     * Repaints a bound row for the active or inactive state without rebinding it. Definition rows
     * go to showDefinition and all others to bindSimpleRow. A null holder, or a holder or item of
     * any other type, does nothing.
     */
    public void updateRow(Presenter.ViewHolder holder, boolean active, Object item) {
        if (holder instanceof RowViewHolder && item instanceof ChannelItem) {
            RowViewHolder rowHolder = (RowViewHolder) holder;
            ChannelItem tmp = (ChannelItem) item;

            if (tmp.getType() == ItemType.TYPE_definition) {
                showDefinition(rowHolder, active, tmp);
            } else {
                bindSimpleRow(rowHolder, active, tmp);
            }
        }
    }

    /**
     * Changes only the background, text colour and playing icon of a row that is already bound,
     * and leaves its text as it is. Hide-group rows recolour only the detail view. Other rows
     * recolour the title, show the icon only while playing, and use focusedIcon when active or
     * defaultIcon otherwise.
     */
    public final void bindSimpleRow(RowViewHolder holder, boolean active, ChannelItem tmp) {
        int bgId = active ? selectedBg : normalBg;
        holder.getContainer(holder).setBackgroundResource(bgId);
        int visibility = View.GONE;

        holder.getStatusView(holder).setVisibility(View.GONE);
        int color = pickTextColor(active, tmp);
        if (tmp.getType() == ItemType.TYPE_hideGroup) {
            // The text set at bind time is read back and set again, so only its colour changes.
            ViewUtil.setTextColors(holder.getDetailView(holder), holder.getDetailView(holder).getText().toString(), color, color);
        } else {
            ViewUtil.setTextColors(holder.getTitleView(holder), holder.getTitleView(holder).getText().toString(), color, color);
            if (tmp.isPlaying()) {
                visibility = View.VISIBLE;
            } else {
                visibility = View.GONE;
            }
            if (holder.getIconView(holder).getVisibility() != visibility) {
                holder.getIconView(holder).setVisibility(visibility);
            }

            if (tmp.isPlaying()) {
                int res = active ? focusedIcon : defaultIcon;
                ImageHelper.setImage(holder.getIconView(holder), res);
            }
        }
    }

    /**
     * Paints a definition row as selected or unselected. superMode, on for level 2 items when
     * ConfigHolder.superDefinition is set, changes the selected background, the title colours and
     * the playing icon. Tag type 4 hides the status tag, and any other value shows it with the
     * label and drawables picked below. Example: tag type 3, unselected, non-VIP gets the third
     * label, bg_rc_speed_tag_unselect, the black text colour, no left margin and 8 scaled units of
     * side padding.
     */
    public final void showDefinition(RowViewHolder holder, boolean selected, ChannelItem item) {
        if (holder == null || item == null) {
            return;
        }

        int backgroundRes = normalBg;
        boolean superMode = item.getLevel() == 2 && ConfigHolder.getInstance().superDefinition;
        if (selected) {
            // An unselected row always uses normalBg, in super mode too.
            backgroundRes = superMode ? R.drawable.level_item_selected : selectedBg;
        }

        View rowView = holder.getContainer(holder);
        rowView.setBackgroundResource(backgroundRes);

        int flag = item.getTagType();

        Resources resources = holder.getTitleView(holder).getContext().getResources();
        if (flag == 4) {
            holder.getStatusView(holder).setVisibility(View.GONE);
        } else {
            holder.getStatusView(holder).setVisibility(View.VISIBLE);
            String text = "";
            int textColor = 0;
            int bgRes = 0;
            // Tag types 1 and 2 each have their own label and member drawables; all other values
            // except 4 share the third label, and values above 2 use the speed drawables.
            if (flag == 1) {
                text = "会员加速";
                textColor = selected ? 2131034209 : 2131034222;
                bgRes = selected? R.drawable.bg_member_speed_selected : R.drawable.bg_member_speed_unselect;
            } else if (flag == 2) {
                text = "会员";
                textColor = selected ? 2131034209 : 2131034222;
                bgRes = selected? R.drawable.bg_member_selected : R.drawable.bg_member_unselect;
            } else {
                text = "加速";
                if (flag < 2) {
                    // tag types below the member range keep the member colours and background
                    textColor = selected ? 2131034209 : 2131034222;
                    bgRes = selected? R.drawable.bg_member_selected : R.drawable.bg_member_unselect;
                } else {
                    textColor = selected ? R.color.channel_level_speed_bg_selected : R.color.uniform_text_color_black_normal;
                    bgRes = selected? R.drawable.bg_rc_speed_tag_selected : R.drawable.bg_rc_speed_tag_unselect;
                }
            }
            holder.getSubtitleView(holder).setText(text);
            // textColor holds a colour resource id and is resolved here against the title view's
            // resources.
            int tmpColor = resources.getColor(textColor);
            holder.getSubtitleView(holder).setTextColor(tmpColor);
            holder.getSubtitleView(holder).setBackgroundResource(bgRes);
            holder.getSubtitleView(holder).setVisibility(View.VISIBLE);
            // The cast requires the subtitle to sit in a RelativeLayout. VIP rows show the VIP
            // icon and move the tag 15 scaled units to the right with 12 units of left padding;
            // non-VIP rows use no margin and 8 units.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.getSubtitleView(holder).getLayoutParams();
            if (item.isVip()) {
                holder.getVipIcon(holder).setVisibility(View.VISIBLE);
                // Selected VIP rows use the white icon; unselected rows use the top-VIP icon at
                // level 2 and the default VIP icon otherwise.
                int iconId = selected ? R.drawable.definition_vip_white : (item.getLevel() == 2 ? R.drawable.definition_topvip : R.drawable.details_icon_vip);
                ImageHelper.setImage(holder.getVipIcon(holder), iconId);
                layoutParams.leftMargin = ScaleSizeUtil.getInstance().scaleWidth(15);
                holder.getSubtitleView(holder).setPadding(ScaleSizeUtil.getInstance().scaleWidth(12), 0,
                        ScaleSizeUtil.getInstance().scaleWidth(8), ScaleSizeUtil.getInstance().scaleHeight(2));
            } else {
                holder.getVipIcon(holder).setVisibility(View.GONE);
                layoutParams.leftMargin = ScaleSizeUtil.getInstance().scaleWidth(0);
                holder.getSubtitleView(holder).setPadding(ScaleSizeUtil.getInstance().scaleWidth(8), 0,
                        ScaleSizeUtil.getInstance().scaleWidth(8), ScaleSizeUtil.getInstance().scaleHeight(2));
            }
            holder.getSubtitleView(holder).setLayoutParams(layoutParams);
        }

        // Super mode passes two different colours to ViewUtil.setTextColors, while every other
        // path here passes the same colour twice.
        if (superMode) {
            ViewUtil.setTextColors(holder.getTitleView(holder), item.getTitle(),
                    resources.getColor(selected ? 2131034222 : 2131034209),
                    resources.getColor(selected ? 2131034222 : R.color.channel_level_big_title_t_selected));
        } else {
            // Outside super mode the colour follows the same order as pickTextColor does for rows
            // that are not hide-group: selected first, then playing, then normal.
            int color = selected ? selectedColor : (item.isPlaying() ? currentColor : normalColor);
            ViewUtil.setTextColors(holder.getTitleView(holder), item.getTitle(), color, color);
        }
        // The icon is visible only while the item is playing; its visibility is changed only when
        // it differs from the current value.
        if (holder.getIconView(holder).getVisibility() != (item.isPlaying() ? View.VISIBLE : View.GONE)) {
            holder.getIconView(holder).setVisibility(item.isPlaying() ? View.VISIBLE : View.GONE);
        }

        if (item.isPlaying()) {
            int res;
            // The playing icon is white when selected and yellow otherwise in super mode; other
            // rows use focusedIcon when selected and defaultIcon otherwise.
            if (superMode) {
                res = selected ? R.drawable.playing_white : R.drawable.playing_yellow;

            } else {
                res = selected ? focusedIcon : defaultIcon;
            }
            ImageHelper.setImage(holder.getIconView(holder), res);
        }

    }

    /**
     * Active rows always get selectedColor. Inactive hide-group rows use
     * uniform_text_color_white_7 when the hidden count is positive, and uniform_text_color_white_3
     * when it is zero or below. Other inactive rows use currentColor while playing and normalColor
     * otherwise.
     */
    public final int pickTextColor(boolean active, ChannelItem tmp) {
        if (active) {
            return selectedColor;
        }
        if (tmp.getType() == ItemType.TYPE_hideGroup) {
            int count = GroupUtils.getHiddenCount(tmp.getGroup());
            return context.getResources().getColor(count > 0 ? R.color.uniform_text_color_white_7 : R.color.uniform_text_color_white_3);
        }

        return tmp.isPlaying() ? currentColor : normalColor;
    }

    /**
     * Shows the focused indicator when cursor is true and hides the icon otherwise, whether or not
     * the row's item is playing.
     */
    public void updateFocusIcon(RowViewHolder holder, int bindPosition, boolean cursor) {
        if (cursor) {
            holder.getIconView(holder).setVisibility(View.VISIBLE);
            ImageHelper.setImage(holder.getIconView(holder), focusedIcon);
        } else {
            holder.getIconView(holder).setVisibility(View.GONE);
        }

    }
}
