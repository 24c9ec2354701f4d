package com.velbelia.baselibrary.data.event;

/**
 * Asks for the main tab with this radio-button id.
 */
public class TabChangeEvent {

    public int tabId;

    public TabChangeEvent(int tabId) {
        this.tabId = tabId;
    }
}
