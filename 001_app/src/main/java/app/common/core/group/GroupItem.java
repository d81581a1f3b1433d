package app.common.core.group;

import com.quatetec.starryskylive.R;

import api.live.Channel;

/** One entry of the group list: a group with its title and the resources it is drawn with. */
public class GroupItem {
    /** Drawable ids for the default, focused and selected icon. */
    public int defaultIcon = R.drawable.ic_group_default;
    public int focusIcon = R.drawable.ic_group_focus;
    public int selectIcon = R.drawable.ic_group_select;
    /** Color ids for the default, focused and selected title. */
    public int defaultColor = R.color.group_text;
    public int focusColor = R.color.group_text_focused;
    public int selectColor = R.color.group_text_selected;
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
