package app.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import api.live.Channel;
import app.core.base.channel.ChannelManager;
import app.core.common.AppContext;

/** The channels the user pinned as favourites (long-press OK), kept in preferences in pinning order. */
public class FavoriteManager {
    private static final FavoriteManager INSTANCE = new FavoriteManager();

    public static FavoriteManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return AppContext.application.getSharedPreferences("favorites", Context.MODE_PRIVATE);
    }

    private List<String> pids() {
        return new ArrayList<>(new LinkedHashSet<>(java.util.Arrays.asList(prefs().getString("pids", "").split(","))));
    }

    public boolean isFavorite(Channel.PinDao channel) {
        return channel != null && pids().contains(channel.getPid());
    }

    /** Pins the channel, or unpins it when it is pinned; true when it is pinned now. */
    public boolean toggle(Channel.PinDao channel) {
        List<String> pids = pids();
        boolean pinned = !pids.remove(channel.getPid());
        if (pinned) {
            pids.add(channel.getPid());
        }
        prefs().edit().putString("pids", String.join(",", pids)).apply();
        return pinned;
    }

    /** The pinned channels that the channel list holds. */
    public List<Channel.PinDao> getFavorites() {
        List<Channel.PinDao> favorites = new ArrayList<>();
        for (String pid : pids()) {
            Channel.PinDao channel = ChannelManager.getInstance().getPinDao(pid);
            if (channel != null) {
                favorites.add(channel);
            }
        }
        return favorites;
    }
}
