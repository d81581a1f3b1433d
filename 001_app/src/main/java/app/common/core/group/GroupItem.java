package app.common.core.group;

import api.live.Channel;

/** One entry of the group list: a group with its title and the resources it is drawn with. */
public class GroupItem {
    /** Drawable ids for the default, focused and selected icon. */
    public int defaultIcon;
    public int focusIcon;
    public int selectIcon;
    /** Color ids for the default, focused and selected title. */
    public int defaultColor;
    public int focusColor;
    public int selectColor;
    /** "set" marks the settings entry. */
    public String typeId;
    public String typeName;
    private final Channel.PGroup group;

    public GroupItem(Channel.PGroup group) {
        this.group = group;
        this.typeName = group.getName();
    }

    public Channel.PGroup getGroup() {
        return group;
    }
}
