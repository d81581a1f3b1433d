/*
 * Presents a row of group items in which member, channel and product groups can show a remote
 * image in place of their title text, while other groups show only the title. The static flag
 * iconsEnabled and the static updateItemView make that choice. onBindViewHolder sets the title and
 * size, then calls bindItemState, which reaches updateItemView on bind and again on every focus
 * change. updateItemView takes focused or default icon URLs from the local config or from the
 * account and channel managers. setIconsEnabled toggles the flag and re-applies visibility to
 * bound holders, while refreshItem and selectItem redraw one position on demand.
 */
package app.ui.channelrow;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import api.live.Channel;
import api.market.Product;

import com.starry.uicompat.scale.ScaleSizeUtil;

import app.core.base.util.AppMode;
import app.core.base.util.ConfigHolder;
import app.core.base.util.StringUtils;
import app.core.base.group.GroupItem;
import app.core.base.group.GroupUtils;
import app.core.base.image.ImageLoader;
import app.core.base.image.ImageOptions;
import app.core.base.account.AccountManager;
import app.core.base.channel.ChannelManager;

import app.ui.common.presenter.BaseRowPresenter;

public class ChannelRowPresenter extends BaseRowPresenter {

    /**
     * Static, so it is shared by every instance and read by the static updateItemView;
     * setIconsEnabled writes it.
     */
    public static boolean iconsEnabled = true;

    @Override
    public Presenter createItemPresenter() {
        return new ItemPresenter();
    }

    /**
     * Switches member, channel and product items that have a bound ItemViewHolder between icon and
     * text mode right away, without waiting for a rebind.
     */
    public void setIconsEnabled(boolean enabled) {
        iconsEnabled = enabled;
        int count = getCount();
        for (int i = 0; i < count; i++) {
            Object obj = getItem(i);
            if (obj instanceof GroupItem) {
                GroupItem data = (GroupItem) obj;
                if (data.getGroup() == null) continue;
                Channel.PGroup group = data.getGroup();
                boolean isMemberGroup = GroupUtils.isMemberGroup(group);
                boolean isChannelGroup = GroupUtils.isChannelGroup(group);
                boolean isProductGroup = GroupUtils.isProductGroup(group);
                if (!isMemberGroup && !isChannelGroup && !isProductGroup)
                    continue;
                Presenter.ViewHolder itemViewHolder = getViewHolder(i);
                if (itemViewHolder instanceof ItemViewHolder) {
                    ItemViewHolder holder = (ItemViewHolder) itemViewHolder;
                    // Only the default icon URL is looked up here because it alone decides whether
                    // icon mode is possible; focused icons are chosen later in updateItemView.
                    String iconUrl = null;
                    if (isMemberGroup) {
                        if (AppMode.useLocalConfig()) {
                            iconUrl = ConfigHolder.getInstance().memberDefaultIcon;
                        } else {
                            Product.MemberPage page = AccountManager.getInstance().getMemberPage();
                            if (page != null) {
                                iconUrl = page.getDImg();
                            }
                        }
                    } else if (isChannelGroup) {
                        iconUrl = AppMode.useLocalConfig() ? ConfigHolder.getInstance().channelDefaultIcon : ChannelManager.getInstance().defaultIcon;
                    } else if (isProductGroup) {
                        iconUrl = AppMode.useLocalConfig() ? ConfigHolder.getInstance().productDefaultIcon : ChannelManager.getInstance().getProductIcons().getFIcon();
                    }
                    // Icon mode needs both the flag and a non-empty URL; otherwise the text
                    // content is shown and the icon hidden.
                    if (enabled && !TextUtils.isEmpty(iconUrl)) {
                        holder.highlightView.setVisibility(View.VISIBLE);
                        holder.iconView.setVisibility(View.VISIBLE);
                        holder.contentView.setVisibility(View.GONE);
                        // updateItemView sets this tag to "-" only when it starts an image load,
                        // so a null tag means the icon was never loaded and it is loaded now as
                        // unfocused and unselected.
                        if (holder.iconView.getTag(2131362766) == null)
                            updateItemView(null, holder, data, i, false, false);
                    } else {
                        holder.contentView.setVisibility(View.VISIBLE);
                        holder.iconView.setVisibility(View.GONE);
                    }
                }
            }

        }
    }

    /**
     * Returns null when the index is outside the item range, the item is not a GroupItem, or
     * getItem throws.
     */
    public Channel.PGroup getGroupAt(int index) {
        if (index >= 0 && index < getItemCount()) {
            try {
                Object obj = getItem(index);
                if (obj instanceof GroupItem) {
                    GroupItem data = (GroupItem) obj;
                    return data.getGroup();
                }
            } catch (Exception ignore) {
            }
        }
        return null;
    }

    /**
     * Returns the index of the first member group, or -1 when there is none or a lookup throws;
     * e.g. items [channel, member, product] give 1.
     */
    public int findMemberPosition() {
        try {
            int count = getItemCount();
            for (int i = 0; i < count; i++) {
                Object obj = getItem(i);
                if (obj instanceof GroupItem) {
                    GroupItem data = (GroupItem) obj;
                    Channel.PGroup group = data.getGroup();
                    if (GroupUtils.isMemberGroup(group)) {
                        return i;
                    }
                }
            }
        } catch (Exception ignore) {
        }
        return -1;
    }

    /**
     * Redraws one position as unfocused and unselected; out-of-range positions are ignored.
     */
    public void refreshItem(int position) {
        if (position >= 0 && position < getItemCount()) {
            updateItemView(null, getViewHolder(position), getItem(position), position, false, false);
        }
    }

    /**
     * Same as refreshItem but with isSelected true, so in text mode the title turns bold in
     * selectColor; when an icon loads, updateItemView returns before the text styling and
     * selection shows nothing.
     */
    public void selectItem(int position) {
        if (position >= 0 && position < getItemCount()) {
            updateItemView(null, getViewHolder(position), getItem(position), position, false, true);
        }
    }

    public static class ItemPresenter extends Presenter {

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // The inflated view is scaled by ScaleSizeUtil before the holder looks up its child
            // views.
            View view = inflater.inflate(2131558492, parent, false);
            ScaleSizeUtil.getInstance().scaleView(view);
            ItemViewHolder viewHolder = new ItemViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, Object item) {
            if (viewHolder instanceof ItemViewHolder && item instanceof GroupItem) {
                ItemViewHolder holder = (ItemViewHolder) viewHolder;
                GroupItem data = (GroupItem) item;
                // Items with typeId "set" get a taller view, a fixed height of 382 passed through
                // scaleHeight.
                if (TextUtils.equals(data.typeId, "set")) {
                    ViewGroup.LayoutParams layoutParams = holder.view.getLayoutParams();
                    layoutParams.height = ScaleSizeUtil.getInstance().scaleHeight(382);
                    holder.view.setLayoutParams(layoutParams);
                }
                if (GroupUtils.hasDynamicTitle(data.getGroup())) {
                    holder.titleView.setText(StringUtils.getDynamicTitle());
                } else {
                    holder.titleView.setText(data.typeName);
                }
                // The default title color is set first; bindItemState then overrides it when text
                // mode applies.
                holder.titleView.setTextColor(holder.titleView.getResources().getColor(data.defaultColor));

                // Sets the item view state，会触发ChannelRowPresenter的updateItemView方法
                bindItemState(holder.contentView, viewHolder, item, 0, false, false);
                // Each bind replaces the listener with one capturing this item. Focus changes
                // always pass isSelected false, so a title made bold by selectItem goes back to
                // normal on the next focus change.
                holder.view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        bindItemState(holder.contentView, viewHolder, item, 0, hasFocus, false);
                    }
                });
            }
        }

        @Override
        public void onUnbindViewHolder(ViewHolder viewHolder) {

        }
    }

    /**
     * Holds the title, icon, text container and highlight views, looked up once from the inflated
     * layout; updateItemView toggles contentView and highlightView so that only one mode shows.
     */
    public static class ItemViewHolder extends Presenter.ViewHolder {
        public TextView titleView;
        public ImageView iconView;
        public View contentView;


        public View highlightView;

        public ItemViewHolder(View view) {
            super(view);
            contentView = view.findViewById(2131362400);
            titleView = (TextView) view.findViewById(2131362404);
            highlightView = view.findViewById(2131362403);
            iconView = (ImageView) view.findViewById(2131362401);
        }
    }


    /**
     * Static entry point used by ItemPresenter; it forwards every argument unchanged to
     * updateItemView.
     */
    public static void bindItemState(View view, Presenter.ViewHolder viewHolder, Object item, int freeze, boolean isFocus, boolean isSelected) {
        ChannelRowPresenter.updateItemView(view, viewHolder, item, freeze, isFocus, isSelected);
    }

    /**
     * Chooses icon or text mode. Icon mode needs a member, channel or product group, iconsEnabled
     * on, and a non-empty URL for the current focus state; any other case falls through to text
     * mode.
     */
    public static void updateItemView(View view, Presenter.ViewHolder viewHolder, Object item, int freeze, boolean isFocus, boolean isSelected) {
        if (viewHolder instanceof ItemViewHolder && item instanceof GroupItem) {
            // The same focus background goes on whichever view is visible, highlightView in icon
            // mode or contentView in text mode; 0 clears it.
            int backgroundRes = isFocus ? 2131165316 : 0;
            ItemViewHolder holder = (ItemViewHolder) viewHolder;
            GroupItem data = (GroupItem) item;
            String iconUrl = null;
            String focusIconUrl = null;
            // This is the placeholder shown while the icon loads; member groups keep it, and
            // channel and product groups replace it below.
            int imResId = 2131165594;
            boolean isChannelGroup = GroupUtils.isChannelGroup(data.getGroup());
            boolean isMemberGroup = GroupUtils.isMemberGroup(data.getGroup());
            boolean isProductGroup = GroupUtils.isProductGroup(data.getGroup());
            if ((isMemberGroup || isChannelGroup || isProductGroup) && iconsEnabled) {
                holder.highlightView.setVisibility(View.VISIBLE);
                holder.highlightView.setBackgroundResource(backgroundRes);
                holder.contentView.setVisibility(View.GONE);
                if (isMemberGroup) {
                    if (AppMode.useLocalConfig()) {
                        focusIconUrl = ConfigHolder.getInstance().memberFocusIcon;
                        iconUrl = ConfigHolder.getInstance().memberDefaultIcon;
                    } else {
                        Product.MemberPage page = AccountManager.getInstance().getMemberPage();
                        if (page != null) {
                            focusIconUrl = page.getFImg();
                            iconUrl = page.getDImg();
                        }
                    }
                } else if (isChannelGroup) {
                    imResId = 2131165592;
                    if (AppMode.useLocalConfig()) {
                        focusIconUrl = ConfigHolder.getInstance().channelFocusIcon;
                        iconUrl = ConfigHolder.getInstance().channelDefaultIcon;
                    } else {
                        ChannelManager manager = ChannelManager.getInstance();
                        focusIconUrl = manager.focusIcon;
                        iconUrl = manager.defaultIcon;
                    }
                } else if (isProductGroup) {
                    imResId = 2131165591;
                    if (AppMode.useLocalConfig()) {
                        focusIconUrl = ConfigHolder.getInstance().productFocusIcon;
                        iconUrl = ConfigHolder.getInstance().productDefaultIcon;
                    } else {
                        ChannelManager manager = ChannelManager.getInstance();
                        focusIconUrl = manager.getProductIcons().getFIcon();
                        iconUrl = manager.getProductIcons().getSIcon();
                    }
                }
                // With focus, the focused URL replaces the default even when it is null or empty,
                // in which case the item drops to text mode while focused.
                if (isFocus) {
                    iconUrl = focusIconUrl;
                }
                if (!TextUtils.isEmpty(iconUrl)) {
                    // Marks the icon as loaded; setIconsEnabled checks this tag to avoid
                    // reloading.
                    holder.iconView.setTag(2131362766, "-");
                    ImageLoader.load(holder.iconView.getContext(), iconUrl, holder.iconView, new ImageOptions().placeholder(imResId));
                    // Returning here skips the text styling below, so title color and typeface
                    // keep their previous values while in icon mode.
                    return;
                }
            }
            // Text mode is reached for ordinary groups, when iconsEnabled is off, or when no URL
            // was found; highlightView is hidden even if an earlier pass showed it.
            holder.highlightView.setVisibility(View.GONE);
            holder.contentView.setVisibility(View.VISIBLE);
            holder.contentView.setBackgroundResource(backgroundRes);
            // Selected wins over focused, and focused over default; e.g. an item both selected and
            // focused uses selectColor.
            holder.titleView.setTextColor(holder.titleView.getResources().getColor(isSelected ? data.selectColor : isFocus ? data.focusColor : data.defaultColor));
            holder.titleView.setTypeface(isSelected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
    }


}
