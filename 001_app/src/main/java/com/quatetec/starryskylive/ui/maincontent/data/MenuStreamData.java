package com.quatetec.starryskylive.ui.maincontent.data;

/** A source (line) of the playing channel in the player menu's source list. */
public class MenuStreamData {
    private final String title;
    private final String streamId;
    /** 2: a member's line. */
    private final int level;
    private final boolean speed;
    /** The badge: 1 member speed-up, 2 member, 4 left as it is, else speed-up. */
    private final int sourceState;
    private boolean selected;

    public MenuStreamData(String title, String streamId, int level, boolean speed, int sourceState, boolean selected) {
        this.title = title;
        this.streamId = streamId;
        this.level = level;
        this.speed = speed;
        this.sourceState = sourceState;
        this.selected = selected;
    }

    public String getTitle() {
        return title;
    }

    public String getStreamId() {
        return streamId;
    }

    public int getLevel() {
        return level;
    }

    public boolean isSpeed() {
        return speed;
    }

    public int getSourceState() {
        return sourceState;
    }

    /** The line playing now. */
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
