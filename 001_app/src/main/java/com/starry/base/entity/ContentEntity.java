package com.starry.base.entity;

/** A row of a schedule: its start (seconds), its title, and what its replay asks (membership, login). */
public class ContentEntity {
    private final long startTime;
    private final String title;
    private final boolean vip;
    private final boolean login;

    public ContentEntity(long startTime, String title, boolean vip, boolean login) {
        this.startTime = startTime;
        this.title = title;
        this.vip = vip;
        this.login = login;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getTitle() {
        return title;
    }

    public boolean isVip() {
        return vip;
    }

    public boolean isLogin() {
        return login;
    }
}
