package app.channel.item;

import com.starry.base.entity.ProRegionEntity;

import api.live.Channel;

/** A row of ChannelListPresenter: a definition (a line of the playing channel), a region or a hidden group. */
public class ChannelItem {
    private final ItemType itemType;
    private final String title;
    private final String subtitle;
    /** 2: a member's (speed-up) line. */
    private final int category;
    /** The label: 1 member speed-up, 2 member, 4 none, else speed-up. */
    private final int labelType;
    private final boolean locked;
    private final Channel.PGroup group;
    private final ProRegionEntity region;
    private boolean selected;

    public ChannelItem(ItemType itemType, String title, String subtitle, int category, int labelType, boolean locked,
                       Channel.PGroup group, ProRegionEntity region) {
        this.itemType = itemType;
        this.title = title;
        this.subtitle = subtitle;
        this.category = category;
        this.labelType = labelType;
        this.locked = locked;
        this.group = group;
        this.region = region;
    }

    public ItemType getItemType() {
        return itemType;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getCategory() {
        return category;
    }

    public int getLabelType() {
        return labelType;
    }

    /** Needs a membership. */
    public boolean isLocked() {
        return locked;
    }

    public Channel.PGroup getGroup() {
        return group;
    }

    public ProRegionEntity getRegion() {
        return region;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
