package app.common.core.group;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import api.live.Channel;

/** The channels shown under a group made on the device (the pinned channels' group). */
public class GroupPinManager {
    private static final GroupPinManager INSTANCE = new GroupPinManager();
    private final Map<String, List<Channel.PinDao>> pins = new ConcurrentHashMap<>();

    public static GroupPinManager getInstance() {
        return INSTANCE;
    }

    public void savePins(Channel.PGroup group, List<Channel.PinDao> channels) {
        pins.put(group.getGId(), channels);
    }

    public List<Channel.PinDao> getPins(Channel.PGroup group) {
        List<Channel.PinDao> channels = group == null ? null : pins.get(group.getGId());
        return channels == null ? Collections.emptyList() : channels;
    }
}
