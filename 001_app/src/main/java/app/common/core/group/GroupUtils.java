package app.common.core.group;

import android.text.TextUtils;

import api.live.Channel;

/** The special groups of the channel list, told apart by their group id. */
public class GroupUtils {
    /** The membership entry; its icons come from the member page. */
    public static final String MEMBER = "member";
    /** The group of all channels; its icons are ChannelManager's. */
    public static final String CHANNEL = "channel";
    public static final String VIP = "vip";
    /** The privileged group, shown under a shared name. */
    public static final String SPECIAL = "special";
    /** The pinned channels' group, made on the device. */
    public static final String PINNED = "pinned";

    public static boolean isMemberGroup(Channel.PGroup group) {
        return group != null && TextUtils.equals(group.getGId(), MEMBER);
    }

    public static boolean isChannelGroup(Channel.PGroup group) {
        return group != null && TextUtils.equals(group.getGId(), CHANNEL);
    }

    public static boolean isVipGroup(Channel.PGroup group) {
        return group != null && TextUtils.equals(group.getGId(), VIP);
    }

    public static boolean isSpecialGroup(Channel.PGroup group) {
        return group != null && TextUtils.equals(group.getGId(), SPECIAL);
    }

    public static boolean isPinnedGroup(Channel.PGroup group) {
        return group != null && TextUtils.equals(group.getGId(), PINNED);
    }

    /** The group's channel count. */
    public static int getCount(Channel.PGroup group) {
        return group == null ? 0 : group.getListCount();
    }

    /** A title longer than four characters takes the wide icon and lock badge. */
    public static boolean isWideGroup(Channel.PGroup group) {
        return group != null && group.getName().length() > 4;
    }

    /** A new item for the pinned channels' group. */
    public static GroupItem createGroupItem() {
        return new GroupItem(Channel.PGroup.newBuilder().setGId(PINNED).setName("置顶分组").build());
    }
}
