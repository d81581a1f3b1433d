package com.starry.base.entity;

/** A region (province) the user may choose. */
public class ProRegionEntity {
    private final String name;

    public ProRegionEntity(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
