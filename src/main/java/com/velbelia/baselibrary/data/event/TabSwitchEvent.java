package com.velbelia.baselibrary.data.event;

/**
 * Switches the main screen to the tab whose radio button has this id.
 */
public class TabSwitchEvent {

    public int tabId;

    public TabSwitchEvent(int tabId) {
        this.tabId = tabId;
    }
}
