package app.core.base.channel;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import api.live.Channel;
import app.common.core.group.GroupUtils;
import app.remote.endpoint.ApiEndpoint;
import app.remote.endpoint.HttpClient;
import app.tv.lib.callback.ResultCallback;

/** The channel list: the groups and their channels, loaded from the backend. */
public class ChannelManager {
    private static final ChannelManager INSTANCE = new ChannelManager();
    /** Icons of the channel group, taken from the channel list. */
    public String normalIconUrl;
    public String focusIconUrl;
    private volatile List<Channel.PGroup> groups = Collections.emptyList();

    public static ChannelManager getInstance() {
        return INSTANCE;
    }

    /** Loads the channel list on a worker thread; the callback reports success on the main thread. */
    public void load(final ResultCallback callback) {
        new Thread(() -> {
            boolean loaded = false;
            try {
                byte[] body = HttpClient.getBytes(ApiEndpoint.API_CHANNEL.getDefaultURL(), 10000L, 5000L);
                setGroups(Channel.PGroupList.parseFrom(body).getListList());
                loaded = true;
            } catch (IOException e) {
                Log.w("ChannelManager", "channels not loaded: " + e);
            }
            final boolean result = loaded;
            new Handler(Looper.getMainLooper()).post(() -> callback.onResult(result));
        }).start();
    }

    private void setGroups(List<Channel.PGroup> list) {
        groups = list;
        for (Channel.PGroup group : list) {
            if (GroupUtils.isChannelGroup(group)) {
                normalIconUrl = group.getIcon();
                focusIconUrl = group.getFIcon();
            }
        }
    }

    public List<Channel.PGroup> getGroups() {
        return groups;
    }

    /** The channel with this id, or null. */
    public Channel.PinDao getPinDao(String pid) {
        for (Channel.PGroup group : groups) {
            for (Channel.PinDao pinDao : group.getListList()) {
                if (TextUtils.equals(pinDao.getPid(), pid)) {
                    return pinDao;
                }
            }
        }
        return null;
    }

    /** The first group that holds the channel, or null. */
    public Channel.PGroup getPGroup(Channel.PinDao channel) {
        for (Channel.PGroup group : groups) {
            for (Channel.PinDao pinDao : group.getListList()) {
                if (channel != null && TextUtils.equals(pinDao.getPid(), channel.getPid())) {
                    return group;
                }
            }
        }
        return null;
    }

    /** The vip group; an empty group (no icons) until one is loaded. */
    public Channel.PGroup getVipChannel() {
        for (Channel.PGroup group : groups) {
            if (GroupUtils.isVipGroup(group)) {
                return group;
            }
        }
        return Channel.PGroup.getDefaultInstance();
    }

    /** Drops the self-built channels (those with a self-build icon) from the list; returns how many went. */
    public int clearSelfBuilt() {
        int removed = 0;
        List<Channel.PGroup> kept = new ArrayList<>();
        for (Channel.PGroup group : groups) {
            Channel.PGroup.Builder builder = group.toBuilder().clearList();
            for (Channel.PinDao pinDao : group.getListList()) {
                if (pinDao.getSelfBuildIcon() != 0) {
                    removed++;
                } else {
                    builder.addList(pinDao);
                }
            }
            kept.add(builder.build());
        }
        groups = kept;
        return removed;
    }
}
