/*
 * Immutable holder for a title-bar menu. It is built by one of two constructors and has no
 * setters.
 */
package com.welvetor.torrevia.entity;

import java.util.List;

/**
 * The menu of a page's title bar: its items, and an optional title or icon for the button that
 * opens them.
 */
public class CustomMenu {

    private String title;
    private String icon;
    private List<CustomMenuItem> items;

    /**
     * Title and icon stay null with this constructor.
     */
    public CustomMenu(List<CustomMenuItem> items) {
        this.items = items;
    }

    public CustomMenu(String title, String icon, List<CustomMenuItem> items) {
        this.title = title;
        this.icon = icon;
        this.items = items;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * Returns the list given to the constructor itself, so changes made to that list show here.
     */
    public List<CustomMenuItem> getItems() {
        return items;
    }
}
