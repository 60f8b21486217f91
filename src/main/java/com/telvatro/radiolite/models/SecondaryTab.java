/*
 * Holds a tab's label and its icon as a drawable resource id, which SecondaryTabsAdapter draws
 * above the label.
 */
package com.telvatro.radiolite.models;

public class SecondaryTab {
    private final String name;
    private final int icon;
    private final boolean flag;

    public SecondaryTab(String name, int icon, boolean flag) {
        this.name = name;
        this.icon = icon;
        this.flag = flag;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }
}
