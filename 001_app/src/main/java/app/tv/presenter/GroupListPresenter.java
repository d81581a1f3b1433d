/*
 * Presents a leanback row of group entries in which each cell shows either a remote promo icon,
 * for member, channel or VIP groups, or a default icon with a title. The static updateItemState is
 * where a cell is painted for its focus and selection state. The item presenter calls it on bind
 * and on every focus change, and the row-level methods look up bound holders by position and call
 * it again. The static vipEnabled flag gates the promo-icon branch for every cell.
 * updatePinnedGroups keeps one pinned-group entry in the row while pins exist and removes it when
 * they do not.
 */
package app.tv.presenter;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import api.live.Channel;
import api.market.Product;

import com.starry.uicompat.scale.ScaleSizeUtil;
import com.quatetec.starryskylive.R;

import app.common.core.account.AccountManager;
import app.core.base.channel.ChannelManager;
import app.common.core.group.GroupItem;
import app.common.core.group.GroupPinManager;
import app.common.core.group.GroupUtils;
import app.common.core.image.ImageHelper;
import app.common.core.image.ImageLoader;
import app.common.core.image.ImageOptions;
import app.core.common.utils.AppInfo;
import app.common.core.util.AppMode;
import shared.common.app.util.ConfigHolder;
import app.common.core.util.StringUtils;
import app.tv.live.base.BaseRowPresenter;

import java.util.List;

/**
 * Items and bound holders are reached by position through getItem, getViewHolder and getItemCount.
 * A holder found that way may not be a GroupViewHolder, so each caller here either checks its type
 * or passes it to updateItemState, which ignores other types.
 */
public class GroupListPresenter extends BaseRowPresenter {

    /**
     * Static, so it is shared by every instance and read by the static updateItemState.
     * setIconsEnabled writes it. While false, member, channel and VIP groups take the default icon
     * path like any other group.
     */
    public static boolean vipEnabled = true;

    /**
     * Passes its arguments unchanged to updateItemState. The item presenter's bind and focus
     * listener go through here.
     */
    public static void refreshItemState(View view, Presenter.ViewHolder viewHolder, Object item, int position,
                                        boolean hasFocus, boolean selected) {
        updateItemState(view, viewHolder, item, position, hasFocus, selected);
    }

    /**
     * Clears or sets the focus background first. For a promo-type group with vipEnabled, it picks
     * the focused or normal URL, either from ConfigHolder in config mode or from the account and
     * channel managers otherwise. A non-empty URL shows vipIcon, hides defaultView and returns, so
     * the title is not restyled on that path. All other cases show defaultView, load the group
     * icon unless in local or simple mode, and set the title color and typeface. Any exception is
     * swallowed, which leaves the cell as far as it got.
     */
    public static void updateItemState(View view, Presenter.ViewHolder viewHolder, Object item, int position,
                                       boolean hasFocus, boolean selected) {
        try {
            if (viewHolder instanceof GroupViewHolder && item instanceof GroupItem) {
                GroupViewHolder gvh = (GroupViewHolder) viewHolder;
                GroupItem groupItem = (GroupItem) item;
                // The background resource is set only while focused, and 0 removes it, so losing
                // focus always clears it.
                gvh.focusView.setBackgroundResource(hasFocus ? 2131165316 : 0);

                Channel.PGroup group = groupItem.getGroup();
                boolean channelGroup = GroupUtils.isChannelGroup(group);
                boolean memberGroup = GroupUtils.isMemberGroup(group);
                boolean vipGroup = GroupUtils.isVipGroup(group);

                // The else-if chain below checks member first, then channel, then VIP, so a group
                // matching several kinds gets the member icon.
                if ((memberGroup || channelGroup || vipGroup) && GroupListPresenter.vipEnabled) {
                    String url = null;
                    // This is the placeholder shown while the remote icon loads. Member groups
                    // keep this value, and the channel and VIP branches replace it.
                    int defaultRes = 2131165594;
                    if (memberGroup) {
                        if (AppMode.isConfigMode()) {
                            ConfigHolder configHolder = ConfigHolder.getInstance();
                            url = hasFocus ? configHolder.memberFocusUrl : configHolder.memberNormalUrl;
                        } else {
                            // A null member page leaves both URLs null, so the check below fails
                            // and the cell falls through to the default view.
                            Product.MemberPage memberPage = AccountManager.getInstance().getMemberPage();
                            String fIcon = memberPage != null ? memberPage.getFImg() : null;
                            String dIcon = memberPage != null ? memberPage.getDImg() : null;
                            url = hasFocus ? fIcon : dIcon;
                        }
                    } else if (channelGroup) {
                        defaultRes = 2131165592;
                        if (AppMode.isConfigMode()) {
                            ConfigHolder configHolder = ConfigHolder.getInstance();
                            url = hasFocus ? configHolder.channelFocusUrl : configHolder.channelNormalUrl;
                        } else {
                            ChannelManager channelManager = ChannelManager.getInstance();
                            String fIcon = channelManager.focusIconUrl;
                            String nIcon = channelManager.normalIconUrl;
                            url = hasFocus ? fIcon : nIcon;
                        }
                    } else if (vipGroup) {
                        defaultRes = 2131165591;
                        if (AppMode.isConfigMode()) {
                            ConfigHolder configHolder = ConfigHolder.getInstance();
                            url = hasFocus ? configHolder.vipFocusUrl : configHolder.vipNormalUrl;
                        } else {
                            ChannelManager channelManager = ChannelManager.getInstance();
                            String fIcon = channelManager.getVipChannel().getFIcon();
                            String sIcon = channelManager.getVipChannel().getSIcon();
                            url = hasFocus ? fIcon : sIcon;
                        }
                    }

                    if (!TextUtils.isEmpty(url)) {
                        // Marks vipIcon as loaded. setIconsEnabled reads this tag to decide
                        // whether it must call back here to load the icon.
                        gvh.vipIcon.setTag(R.id.id_view_tag_type, "-");
                        gvh.vipIcon.setVisibility(View.VISIBLE);
                        gvh.defaultView.setVisibility(View.GONE);
                        ImageOptions options = new ImageOptions()
                                .placeholder(defaultRes);
                        ImageLoader.load(gvh.vipIcon.getContext(), url, gvh.vipIcon, options);
                        // Returning here skips the iconView load and the title color and typeface,
                        // so they keep whatever the last paint set.
                        return;
                    }
                }

                // This is reached when the group is not promo-type, vipEnabled is false, or the
                // promo URL came out empty.
                gvh.defaultView.setVisibility(View.VISIBLE);
                gvh.vipIcon.setVisibility(View.GONE);

                // onBindViewHolder hides iconView in local or simple mode, so no icon is loaded
                // here. Only the title color and typeface change below.
                boolean localOrSimpleMode = AppMode.isLocalMode() || AppInfo.isSimpleMode();
                if (!localOrSimpleMode) {
                    String url = "";
                    if (group != null) {
                        // Selection wins over focus: a selected, focused cell uses the S icon. A
                        // null group keeps the empty URL, which leads to the local resource below.
                        if (selected) {
                            url = group.getSIcon();
                        } else if (hasFocus) {
                            url = group.getFIcon();
                        } else {
                            url = group.getIcon();
                        }
                    }

                    // The local fallback follows the same selected, then focused, then default
                    // order as the URL, so the placeholder always matches the state being drawn.
                    int defaultRes;
                    if (selected) {
                        defaultRes = groupItem.selectIcon;
                    } else if (hasFocus) {
                        defaultRes = groupItem.focusIcon;
                    } else {
                        defaultRes = groupItem.defaultIcon;
                    }

                    if (!TextUtils.isEmpty(url)) {
                        ImageOptions options = ImageOptions.getDefault().placeholder(defaultRes);
                        ImageLoader.load(gvh.titleView.getContext(), url, gvh.iconView, options);
                    } else {
                        // With no URL, the item's local drawable is shown directly rather than
                        // used as a placeholder.
                        ImageHelper.loadImage(gvh.titleView.getContext(), defaultRes, gvh.iconView, null);
                    }
                }

                // Example: selected false and hasFocus true gives focusColor with a normal
                // typeface. Selected true gives selectColor and a bold title whatever the focus.
                int colorId = selected ? groupItem.selectColor : (hasFocus ? groupItem.focusColor : groupItem.defaultColor);
                gvh.titleView.setTextColor(gvh.titleView.getResources().getColor(colorId));
                gvh.titleView.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            }
        } catch (Exception e) {
            // Ignore
        }
    }

    @Override
    public Presenter createPresenter() {
        return new GroupItemPresenter();
    }

    /**
     * Scans for the first existing pinned-group entry. With a non-empty list, a new entry is
     * appended and the pins are saved under its group, but only when no entry exists yet. Because
     * of that early return, pins passed while an entry is already present are not saved here. A
     * null or empty list removes the found entry, if any. Any exception is swallowed.
     */
    public void updatePinnedGroups(List<Channel.PinDao> pins) {
        try {
            int count = getItemCount();
            GroupItem foundPin = null;
            for (int i = 0; i < count; i++) {
                Object object = getItem(i);
                if (object instanceof GroupItem && GroupUtils.isPinnedGroup(((GroupItem) object).getGroup())) {
                    foundPin = (GroupItem) object;
                    break;
                }
            }

            if (pins != null && !pins.isEmpty()) {
                // 添加“置顶分组”
                if (foundPin != null) {
                    return;
                }

                GroupItem groupItem = GroupUtils.createGroupItem();
                // The new entry goes at the end of the row, and notifyDataSetChanged redraws the
                // whole row rather than one cell.
                addItem(groupItem);
                notifyDataSetChanged();

                GroupPinManager gpm = GroupPinManager.getInstance();
                // The pins are saved after the item is added and are keyed by the freshly created
                // group.
                gpm.savePins(groupItem.getGroup(), pins);
            } else {
                // 删除“置顶分组”
                if (foundPin != null) {
                    removeItem(foundPin);
                    notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * The shared flag is written first, so the updateItemState call below and any later bind see
     * the new value. Only promo-type groups whose bound holder is a GroupViewHolder are touched.
     * The others pick up the flag the next time they are painted.
     */
    public void setIconsEnabled(boolean enabled) {
        vipEnabled = enabled;

        try {
            int count = getItemCount();
            for (int i = 0; i < count; i++) {
                Object item = getItem(i);
                if (item instanceof GroupItem) {
                    GroupItem groupItem = (GroupItem) item;
                    if (groupItem.getGroup() == null) {
                        continue;
                    }

                    Channel.PGroup group = groupItem.getGroup();
                    boolean memberGroup = GroupUtils.isMemberGroup(group);
                    boolean channelGroup = GroupUtils.isChannelGroup(group);
                    boolean vipGroup = GroupUtils.isVipGroup(group);
                    if (!memberGroup && !channelGroup && !vipGroup) {
                        continue;
                    }

                    Presenter.ViewHolder holder = getViewHolder(i);
                    if (!(holder instanceof GroupViewHolder)) {
                        continue;
                    }

                    GroupViewHolder groupHolder = (GroupViewHolder) holder;
                    // Only the unfocused URL is examined, so a group that has only a focus URL
                    // counts as having no icon here.
                    String url = null;
                    if (memberGroup) {
                        if (AppMode.isConfigMode()) {
                            url = ConfigHolder.getInstance().memberNormalUrl;
                        } else {
                            Product.MemberPage memberPage = AccountManager.getInstance().getMemberPage();
                            if (memberPage != null) {
                                url = memberPage.getDImg();
                            }
                        }
                    } else if (channelGroup) {
                        url = AppMode.isConfigMode() ? ConfigHolder.getInstance().channelNormalUrl : ChannelManager.getInstance().normalIconUrl;
                    } else if (vipGroup) {
                        url = AppMode.isConfigMode() ? ConfigHolder.getInstance().vipNormalUrl : ChannelManager.getInstance().getVipChannel().getSIcon();
                    }

                    if (enabled && !TextUtils.isEmpty(url)) {
                        groupHolder.vipIcon.setVisibility(View.VISIBLE);
                        groupHolder.defaultView.setVisibility(View.GONE);
                        // Load the icon only if it has not been loaded yet
                        if (groupHolder.vipIcon.getTag(R.id.id_view_tag_type) == null) {
                            // The cell is painted unfocused and unselected. That call sets the tag
                            // once the URL is non-empty, and this class never clears the tag, so
                            // later enables only toggle visibility without reloading.
                            updateItemState(null, groupHolder, groupItem, i, false, false);
                        }
                    } else {
                        // Disabling, or an empty URL, swaps back to defaultView without repainting
                        // its icon or title. Those keep their last painted state.
                        groupHolder.defaultView.setVisibility(View.VISIBLE);
                        groupHolder.vipIcon.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            // Ignore
        }
    }

    /**
     * Returns null for an out-of-range position, for a non-GroupItem entry, or when the lookup
     * throws.
     */
    public Channel.PGroup getGroupAt(int position) {
        if (position >= 0 && position < getItemCount()) {
            try {
                Object item = getItem(position);
                if (item instanceof GroupItem) {
                    return ((GroupItem) item).getGroup();
                }
            } catch (Exception e) {
                // Ignore
            }
        }
        return null;
    }

    /**
     * Returns the index of the first member group, or -1 when there is none or the lookup throws.
     */
    public int indexOfMemberGroup() {
        int result = -1;
        try {
            // 获取会员分组的下标
            int count = getItemCount();
            for (int i = 0; i < count; i++) {
                Object obj = getItem(i);
                if (obj instanceof GroupItem) {
                    GroupItem gItem = (GroupItem) obj;
                    if (GroupUtils.isMemberGroup(gItem.getGroup())) {
                        result = i;
                        break;
                    }
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Works like indexOfMemberGroup, but also resets the found cell's title as a side effect. With
     * -1, updateTitleAt does nothing.
     */
    public int indexOfSpecialGroup() {
        int result = -1;
        try {
            // 获取特权分组的下标
            int count = getItemCount();
            for (int i = 0; i < count; i++) {
                Object obj = getItem(i);
                if (obj instanceof GroupItem) {
                    GroupItem gItem = (GroupItem) obj;
                    if (GroupUtils.isSpecialGroup(gItem.getGroup())) {
                        result = i;
                        break;
                    }
                }
            }

            updateTitleAt(result);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Writes the same default name that onBindViewHolder gives special groups. An out-of-range
     * index or an unbound cell is a no-op.
     */
    public final void updateTitleAt(int index) {
        try {
            if (index >= 0 && index < getItemCount()) {
                Presenter.ViewHolder holder = getViewHolder(index);
                if (!(holder instanceof GroupViewHolder)) {
                    return;
                }
                GroupViewHolder groupHolder = (GroupViewHolder) holder;
                groupHolder.titleView.setText(StringUtils.getDefaultName());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Repaints the cell as unfocused and unselected, which also clears the focus background.
     */
    public void refreshItem(int position) {
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        Presenter.ViewHolder viewHolder = getViewHolder(position);
        Object item = getItem(position);
        updateItemState(null, viewHolder, item, position, false, false);
    }

    /**
     * Passes selected true, so the cell gets the S icon, selectColor and a bold title. hasFocus is
     * false, so the focus background is cleared.
     */
    public void refreshSelectedItem(int position) {
        if (position < 0 || position >= getItemCount()) {
            return;
        }

        Presenter.ViewHolder viewHolder = getViewHolder(position);
        Object item = getItem(position);
        updateItemState(null, viewHolder, item, position, false, true);
    }

    /**
     * defaultView and vipIcon are alternatives: every painting path here sets one of them to
     * VISIBLE and the other to GONE.
     */
    public static class GroupViewHolder extends Presenter.ViewHolder {
        public View defaultView;
        public ImageView iconView;
        public TextView titleView;
        public ImageView vipIcon;
        public View focusView;

        public GroupViewHolder(View view) {
            super(view);
            defaultView = view.findViewById(R.id.default_item);
            iconView = (ImageView) view.findViewById(R.id.item_icon);
            titleView = (TextView) view.findViewById(R.id.item_title);
            vipIcon = (ImageView) view.findViewById(R.id.item_vip_icon);
            focusView = view.findViewById(R.id.focus_background);
        }
    }

    /**
     * Binding sets the cell height, the icon visibility and the title, then hands state painting
     * to refreshItemState. The focus listener repaints on each change.
     */
    public static class GroupItemPresenter extends Presenter {

        @Override
        public GroupViewHolder onCreateViewHolder(ViewGroup parent) {
            View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(2131558491, parent, false);
            // The inflated layout is scaled to the screen before GroupViewHolder looks up its
            // child views.
            ScaleSizeUtil.getInstance().scaleViewNew(view);
            return new GroupViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, final Object item) {
            if (viewHolder instanceof GroupViewHolder && item instanceof GroupItem) {
                try {
                    final GroupViewHolder holder = (GroupViewHolder) viewHolder;
                    GroupItem groupItem = (GroupItem) item;

                    boolean memberGroup = GroupUtils.isMemberGroup(groupItem.getGroup());
                    // This visibility is only a starting point. refreshItemState below checks
                    // again and switches to defaultView when vipEnabled is false or the URL is
                    // empty.
                    if (memberGroup) {
                        holder.vipIcon.setVisibility(View.VISIBLE);
                        holder.defaultView.setVisibility(View.GONE);
                    } else {
                        holder.vipIcon.setVisibility(View.GONE);
                        holder.defaultView.setVisibility(View.VISIBLE);
                    }

                    // Items with typeId "set" are taller: 382 design units, scaled. Others take
                    // the layout's 90 again, as the view may have held a "set" item before.
                    ViewGroup.LayoutParams itemLp = holder.view.getLayoutParams();
                    itemLp.height = ScaleSizeUtil.getInstance().scaleHeight(TextUtils.equals(groupItem.typeId, "set") ? 382 : 90);
                    holder.view.setLayoutParams(itemLp);

                    boolean localOrSimpleMode = AppMode.isLocalMode() || AppInfo.isSimpleMode();
                    LinearLayout.LayoutParams lp;
                    // Local or simple mode hides the icon and moves the title to 40 scaled units
                    // from the left edge.
                    if (localOrSimpleMode) {
                        holder.iconView.setVisibility(View.GONE);
                        lp = (LinearLayout.LayoutParams) holder.titleView.getLayoutParams();
                        lp.leftMargin = ScaleSizeUtil.getInstance().scaleWidth(40);
                        holder.titleView.setLayoutParams(lp);
                    } else {
                        holder.iconView.setVisibility(View.VISIBLE);
                        // The local default drawable shows first. refreshItemState may replace it
                        // with a remote icon.
                        holder.iconView.setImageResource(groupItem.defaultIcon);
                    }

                    // Special groups show the default name instead of typeName, matching
                    // updateTitleAt.
                    if (GroupUtils.isSpecialGroup(groupItem.getGroup())) {
                        holder.titleView.setText(StringUtils.getDefaultName());
                    } else {
                        holder.titleView.setText(groupItem.typeName);
                    }
                    holder.titleView.setTextColor(holder.titleView.getResources().getColor(groupItem.defaultColor));

                    // Paints the unfocused, unselected state. Nothing in this presenter passes
                    // selected true, so the selected look comes only from refreshSelectedItem.
                    GroupListPresenter.refreshItemState(holder.defaultView, viewHolder, item, 0, false, false);
                    // Each bind replaces the listener. Focus changes repaint with selected false,
                    // so focusing a cell drops any selected look that refreshSelectedItem gave it.
                    holder.view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            GroupListPresenter.refreshItemState(holder.defaultView, viewHolder, item, 0, hasFocus, false);
                        }
                    });
                } catch (Exception e) {
                    // Ignore
                }
            }
        }

        @Override
        public void onUnbindViewHolder(ViewHolder viewHolder) {
        }
    }
}
