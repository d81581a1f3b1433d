package com.quatetec.starryskylive.ui.maincontent.data;

import com.starry.base.entity.ProRegionEntity;

import api.live.Channel;

/** An entry of the main-content list: a choice, a region, or (type 1019) a channel group. */
public class MainContentDetailData {
    public static final int TYPE_GROUP = 1019;
    private final int type;
    private final String name;
    private final Channel.PGroup group;
    private final ProRegionEntity region;
    private boolean select;

    public MainContentDetailData(int type, String name, Channel.PGroup group, ProRegionEntity region, boolean select) {
        this.type = type;
        this.name = name;
        this.group = group;
        this.region = region;
        this.select = select;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public Channel.PGroup getGroup() {
        return group;
    }

    public ProRegionEntity getRegion() {
        return region;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /** Drawn as focused without the focus; no entry of this build is. */
    public boolean otherData() {
        return false;
    }
}
