package com.velbelia.baselibrary.data.event;

/**
 * Asks the mine page to reload its activity banner.
 */
public class RefreshActivityEvent {

    public RefreshActivityEvent() {
    }
}
