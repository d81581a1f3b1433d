package app.common.core.group;

import java.util.List;

import api.live.Channel;

/** Takes the channels shown under a group made on the device (the pinned channels' group); nothing in this program reads them back. */
public class GroupPinManager {
    private static final GroupPinManager INSTANCE = new GroupPinManager();

    public static GroupPinManager getInstance() {
        return INSTANCE;
    }

    public void savePins(Channel.PGroup group, List<Channel.PinDao> channels) {
    }
}
