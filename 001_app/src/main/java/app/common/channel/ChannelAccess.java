package app.common.channel;

import android.text.TextUtils;

import api.live.Channel;
import app.core.common.session.SessionManager;

/** Who may watch a channel, and which channels are the same or related. */
public class ChannelAccess {

    public static boolean needsLogin(Channel.PinDao channel) {
        return channel != null && channel.getNeedLogin();
    }

    public static boolean isVip(Channel.PinDao channel) {
        return channel != null && channel.getVip();
    }

    /** A member's channel while the user is no member: its programmes' own replay rights don't apply. */
    public static boolean isLocked(Channel.PinDao channel) {
        return isVip(channel) && !SessionManager.getInstance().isVip();
    }

    public static boolean isBlocked(Channel.PinDao channel) {
        return channel != null && channel.getBlocked();
    }

    public static boolean isSameChannel(Channel.PinDao current, Channel.PinDao channel) {
        return current != null && channel != null && TextUtils.equals(current.getPid(), channel.getPid());
    }

    /** Channels built from the same broadcast (the same build id), such as its HD and SD channels. */
    public static boolean isRelatedChannel(Channel.PinDao current, Channel.PinDao channel) {
        return current != null && channel != null && !TextUtils.isEmpty(current.getBuildId())
                && TextUtils.equals(current.getBuildId(), channel.getBuildId());
    }
}
