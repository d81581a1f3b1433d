/*
 * Shows channel groups as leanback rows, each drawn either as a text label or, for member, pin and
 * VIP groups while the static logoEnabled flag is on, as a remote logo image. ItemPresenter
 * inflates and binds each row and repaints it on every focus change through refreshItem, which
 * forwards to updateItemState. updateItemState chooses between the logo face and the text face,
 * sets the focus background and text colour, and tags the logo view once an image load starts.
 * setEnabled flips logoEnabled and updates rows that are already bound. updateGroupPins adds or
 * removes the pinned-channels group, and updateItem and highlightItem repaint one row by position.
 */
package app.channel.group;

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

import e.m.a.c0.AppMode;
import e.m.a.c0.ConfigHolder;
import e.m.a.c0.StringUtils;
import e.m.a.f.GroupItem;
import e.m.a.f.GroupUtils;
import e.m.a.f.PinnedChannelsManager;
import e.m.a.n.ImageLoader;
import e.m.a.n.ImageOptions;
import e.m.a.w.AccountManager;
import e.m.a.z.ChannelManager;
import e.o.c.j.BaseRowPresenter;

import java.util.List;

public class ChannelGroupRowPresenter extends BaseRowPresenter {
    /**
     * Static, so every instance of this presenter shares it: setEnabled writes it and
     * updateItemState reads it, and changing it in one presenter affects how rows in any other are
     * drawn on their next repaint.
     */
    public static boolean logoEnabled = true;

    @Override
    public Presenter createPresenter() {
        return new ItemPresenter();
    }

    /**
     * updateItemState always shows exactly one of normalView and selectedView: selectedView when a
     * logo is drawn, normalView otherwise.
     */
    public static class ItemViewHolder extends Presenter.ViewHolder {
        public ImageView logoView;
        public TextView nameView;

        public View normalView;
        public View selectedView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            normalView = itemView.findViewById(R.id.item_normal);
            selectedView = itemView.findViewById(R.id.item_selected);
            nameView = itemView.findViewById(R.id.tv_item_name);
            logoView = itemView.findViewById(R.id.iv_item_logo);
        }
    }

    public static class ItemPresenter extends Presenter {
        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.item_rc_channel_group, parent, false);
            // Sizes in the inflated layout are scaled to the screen before the holder looks up its
            // child views.
            ScaleSizeUtil.getInstance().scaleView(view);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, Object item) {
            // Holders or items of any other type are left unbound.
            if (!(viewHolder instanceof ItemViewHolder) || !(item instanceof GroupItem)) {
                return;
            }

            ItemViewHolder holder = (ItemViewHolder) viewHolder;
            GroupItem groupItem = (GroupItem) item;

            // Groups flagged as custom-name take their label from StringUtils instead of the
            // item's typeName.
            if (GroupUtils.isCustomNameGroup(groupItem.getGroup())) {
                holder.nameView.setText(StringUtils.getCustomGroupName());
            } else {
                holder.nameView.setText(groupItem.typeName);
            }
            // Starts from the default colour; the repaint below and later focus changes may
            // recolour it.
            holder.nameView.setTextColor(holder.nameView.getResources().getColor(groupItem.defaultColor));
            // Paints the unfocused, unselected state, which is the same state the row returns to
            // when focus leaves it.
            refreshItem(holder.normalView, viewHolder, item, false, false);
            // The listener captures this holder and item, so it is replaced on every bind. It
            // always repaints with selected false, so a highlighted text row loses its bold type
            // when focus enters or leaves it.
            holder.view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    refreshItem(holder.normalView, viewHolder, item, hasFocus, false);
                }
            });
        }

        @Override
        public void onUnbindViewHolder(ViewHolder viewHolder) {

        }
    }

    /**
     * Forwards unchanged to updateItemState; ItemPresenter calls it at bind time and on each focus
     * change.
     */
    public static void refreshItem(View view, Presenter.ViewHolder holder, Object item, boolean focused, boolean selected){
        updateItemState(view, holder, item, focused, selected);
    }

    /**
     * Member, pin and VIP groups first try the logo path while logos are enabled: a focused row
     * loads the focus icon URL (defaultRes) and an unfocused row the plain one (res). Both URLs
     * come from ConfigHolder in local-config mode, otherwise from the account or channel manager.
     * If the chosen URL is empty, or the group is none of the three, control falls through to the
     * text path.
     */
    public static void updateItemState(View view, Presenter.ViewHolder holder, Object item, boolean focused, boolean selected) {
        if (!(holder instanceof ItemViewHolder) || !(item instanceof GroupItem)) {
            return;
        }

        // Focused rows get the group_item_selected background; 0 removes the background from an
        // unfocused row.
        int bgId = focused ? R.drawable.group_item_selected : 0;
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        GroupItem groupItem = (GroupItem) item;
        boolean isVip = GroupUtils.isVipGroup(groupItem.getGroup());
        boolean hasPin = GroupUtils.isPinGroup(groupItem.getGroup());
        boolean isMember = GroupUtils.isMemberGroup(groupItem.getGroup());

        // When a group passes more than one check, member wins over pin and pin over VIP, because
        // the branches below test them in that order.
        if ((isVip || hasPin || isMember) && logoEnabled) {
            // The logo face is shown before the URL is known; if the URL turns out empty, the text
            // path hides it again.
            itemViewHolder.selectedView.setVisibility(View.VISIBLE);
            itemViewHolder.selectedView.setBackgroundResource(bgId);

            itemViewHolder.normalView.setVisibility(View.GONE);

            String res = null;
            String defaultRes = null;
            // Placeholder drawable passed to ImageLoader for the load, one per group kind.
            int placeholder = 0;
            if (isMember) {
                placeholder = R.drawable.ic_group_pic;
                if (AppMode.isLocalConfig()) {
                    ConfigHolder holder1 = ConfigHolder.getInstance();
                    defaultRes = holder1.memberFocusIcon;
                    res = holder1.memberIcon;
                } else {
                    // When the member page is null, both URLs stay null and the row falls back to
                    // text.
                    Product.MemberPage memberPage = AccountManager.getInstance().getMemberPage();
                    if (memberPage != null) {
                        defaultRes = memberPage.getFImg();
                        res = memberPage.getDImg();
                    }
                }
            } else if (hasPin) {
                placeholder = R.drawable.ic_group_hor;
                if (AppMode.isLocalConfig()) {
                    ConfigHolder holder1 = ConfigHolder.getInstance();
                    defaultRes = holder1.pinFocusIcon;
                    res = holder1.pinIcon;
                } else {
                    ChannelManager manager = ChannelManager.getInstance();
                    defaultRes = manager.pinFocusIcon;
                    res = manager.pinIcon;
                }
            } else if (isVip) {
                placeholder = R.drawable.ic_group_vip;
                if (AppMode.isLocalConfig()) {
                    ConfigHolder holder1 = ConfigHolder.getInstance();
                    defaultRes = holder1.vipFocusIcon;
                    res = holder1.vipIcon;
                } else {
                    ChannelManager manager = ChannelManager.getInstance();
                    defaultRes = manager.getVipGroupConfig().getFIcon();
                    res = manager.getVipGroupConfig().getSIcon();
                }
            }
            // Example: a focused member row in local-config mode loads memberFocusIcon; when focus
            // leaves, the same row loads memberIcon.
            String url = focused ? defaultRes : res;
            if (!TextUtils.isEmpty(url)) {
                ImageLoader.load(itemViewHolder.logoView.getContext(), url, itemViewHolder.logoView, new ImageOptions().placeholder(placeholder));
                // The tag records that a logo load has started for this view; setEnabled calls
                // updateItemState only for logo rows whose logoView has no tag yet.
                itemViewHolder.logoView.setTag(R.id.item_index, "-");
                // Returning here leaves the hidden text face with its old colour and typeface.
                return;
            }
        }

        // Text path: reached by ordinary groups, by any group while logos are disabled, and by
        // logo groups whose chosen URL is empty.
        itemViewHolder.selectedView.setVisibility(View.GONE);
        itemViewHolder.normalView.setVisibility(View.VISIBLE);
        itemViewHolder.normalView.setBackgroundResource(bgId);
        TextView nameView = itemViewHolder.nameView;
        // Selection takes priority over focus: selected gives selectColor even when focused,
        // focused alone gives focusColor, otherwise defaultColor; each is a colour resource id
        // resolved just below.
        int color = selected ? groupItem.selectColor : (focused ? groupItem.focusColor : groupItem.defaultColor);
        nameView.setTextColor(nameView.getResources().getColor(color));
        // Bold type marks only the selected row.
        nameView.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);


    }

    /**
     * Finds the first pinned-channels group in the row. A null or empty pin list removes that
     * group if there is one. An existing group is kept as is and is not given the new pins.
     * Otherwise a new group is appended and the pins are handed to PinnedChannelsManager. Example:
     * three pins and no existing group add one item at the end; a later call with an empty list
     * removes it.
     */
    public void updateGroupPins(List<Channel.PinDao> pins) {
        int size = getItemSize();
        GroupItem item = null;
        for (int i = 0; i < size; i++) {
            Object obj = getItem(i);
            if (obj instanceof GroupItem) {
                GroupItem tmp = (GroupItem) obj;
                if (GroupUtils.isPinnedChannelsGroup(tmp.getGroup())) {
                    item = tmp;
                    break;
                }
            }
        }

        if (pins == null || pins.isEmpty()) {
            if (item != null) {
                removeItem(item);
                notifyDataSetChanged();
            }
            return;
        }
        if (item != null) {
            return;
        }
        GroupItem vipItem = GroupUtils.createPinnedChannelsGroup();
        addItem(vipItem);
        notifyDataSetChanged();
        // The pins are handed over only after the new item has been added and the row notified,
        // together with that item's group.
        PinnedChannelsManager.getInstance().setPinnedChannels(vipItem.getGroup(), pins);
    }

    /**
     * Stores the flag for later repaints, then updates rows that are already bound. For each
     * member, pin or VIP group it looks up the unfocused icon URL the same way updateItemState
     * does. It shows the logo face when logos are on and that URL is non-empty, otherwise the text
     * face with logoView hidden. Positions whose holder is not an ItemViewHolder are skipped and
     * take the flag when they are next bound.
     */
    public void setEnabled(boolean enabled) {
        logoEnabled = enabled;
        int size = getItemSize();
        for (int i = 0; i < size; i++) {
            Object item = getItem(i);
            if (item instanceof GroupItem) {
                GroupItem groupItem = (GroupItem) item;

                // Items without a group cannot be classified, so they are left as they are.
                if (groupItem.getGroup() == null){
                    continue;
                }
                Channel.PGroup group = groupItem.getGroup();
                boolean isMember = GroupUtils.isMemberGroup(group);
                boolean hasPin = GroupUtils.isPinGroup(group);
                boolean isVip = GroupUtils.isVipGroup(group);

                if (!(isVip || hasPin || isMember)) {
                    continue;
                }

                Presenter.ViewHolder holder = getViewHolder(i);
                if (!(holder instanceof ItemViewHolder)) {
                    continue;
                }

                ItemViewHolder itemHolder = (ItemViewHolder) holder;

                String url = null;
                if (isMember) {
                    if (AppMode.isLocalConfig()) {
                        url = ConfigHolder.getInstance().memberIcon;
                    } else {
                        Product.MemberPage memberPage = AccountManager.getInstance().getMemberPage();
                        if (memberPage != null) {
                            url = memberPage.getDImg();
                        }
                    }
                } else if (hasPin) {
                    url = AppMode.isLocalConfig() ? ConfigHolder.getInstance().pinIcon : ChannelManager.getInstance().pinIcon;
                } else if (isVip) {
                    url = AppMode.isLocalConfig() ? ConfigHolder.getInstance().vipIcon : ChannelManager.getInstance().getVipGroupConfig().getSIcon();
                }

                // Only the unfocused icon URL decides which face is shown here, even for a row
                // that currently has focus.
                if (logoEnabled && !TextUtils.isEmpty(url)) {
                    itemHolder.selectedView.setVisibility(View.VISIBLE);
                    itemHolder.logoView.setVisibility(View.VISIBLE);
                    itemHolder.normalView.setVisibility(View.GONE);
                    // Rows that already started a logo load are not reloaded. A first load runs
                    // with focused false, so the unfocused icon is loaded even if the row has
                    // focus.
                    if (itemHolder.logoView.getTag(R.id.item_index) == null) {
                        updateItemState(null, itemHolder, groupItem, false, false);
                    }
                } else {
                    itemHolder.normalView.setVisibility(View.VISIBLE);
                    itemHolder.logoView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Returns null for an out-of-range position, for an entry that is not a GroupItem, and when
     * getItem throws.
     */
    public Channel.PGroup getGroupAt(int position) {
        if (position < 0 || position >= getItemCount()) {
            return null;
        }

        try {
            Object item = getItem(position);
            if (item instanceof GroupItem) {
                return ((GroupItem) item).getGroup();
            }
        } catch (Exception ignore) {
        }
        return null;
    }

    /**
     * Returns the first position holding a member group, or -1 when there is none or the scan
     * throws.
     */
    public int findMemberPosition() {
        int res = -1;
        try {
            int count = getItemCount();
            for (int i=0;i<count;i++){
                Object item = getItem(i);
                if (item instanceof GroupItem) {
                    Channel.PGroup group = ((GroupItem) item).getGroup();
                    if (GroupUtils.isMemberGroup(group)) {
                        return i;
                    }
                }
            }
        } catch (Exception e) {
        }
        return res;
    }

    /**
     * Repaints row i in its plain state, unfocused and unselected; an out-of-range i is ignored.
     */
    public void updateItem(int i){
        if (i < 0 || i >= getItemCount()){
            return;
        }
        updateItemState(null, getViewHolder(i), getItem(i), false, false);
    }

    /**
     * Repaints row i as selected but unfocused: a text row gets selectColor and bold type, while a
     * row showing a logo looks the same as after updateItem.
     */
    public void highlightItem(int i) {
        if (i < 0 || i >= getItemCount()) {
            return;
        }
        updateItemState(null, getViewHolder(i), getItem(i), false, true);
    }
}
