package com.velbelia.readingclub.event;

/**
 * Posted when the stored user info was refreshed.
 */
public class UserInfoUpdateEvent {

    public UserInfoUpdateEvent() {
    }
}
