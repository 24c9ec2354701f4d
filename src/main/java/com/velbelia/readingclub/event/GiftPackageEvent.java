package com.velbelia.readingclub.event;

/**
 * Posted after a club membership was bought, when its gift package is to be claimed.
 */
public class GiftPackageEvent {

    public GiftPackageEvent() {
    }
}
