package com.quatetec.starryskylive.ui.maincontent.data;

/** An entry of the settings list. */
public class MainContentSetData {
    private final String name;

    public MainContentSetData(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
