package com.velbelia.readingclub.event;

/**
 * Posted when "select all" of the team member lists changes.
 */
public class SelectAllEvent {

    public boolean selectAll;

    public SelectAllEvent(boolean selectAll) {
        this.selectAll = selectAll;
    }
}
