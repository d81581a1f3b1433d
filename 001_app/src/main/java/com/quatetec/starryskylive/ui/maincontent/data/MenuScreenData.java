/*
 * Holds one screen-ratio choice's label and whether it is the current one; only the select flag
 * changes, when another choice is picked.
 */
package com.quatetec.starryskylive.ui.maincontent.data;

/** A display choice of the player menu's screen list. */
public class MenuScreenData {
    private final String name;
    private boolean select;

    public MenuScreenData(String name, boolean select) {
        this.name = name;
        this.select = select;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
