package app.common.player;

import api.live.Channel;

/** What is playing now: the channel and the group it was chosen from. */
public class AppState {
    public static Channel.PinDao currentChannel;
    public static Channel.PGroup currentGroup;
}
