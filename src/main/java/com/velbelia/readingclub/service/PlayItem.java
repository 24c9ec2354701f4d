/*
 * Holds an id, a title and a selected flag fixed at construction. Only the title and the selected
 * flag can be read.
 */
package com.velbelia.readingclub.service;

public class PlayItem {

    private long id;
    private String title;
    private boolean selected;

    public PlayItem(long id, String title, boolean selected) {
        this.id = id;
        this.title = title;
        this.selected = selected;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }
}
