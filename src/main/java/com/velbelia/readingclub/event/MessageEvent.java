package com.velbelia.readingclub.event;

/**
 * Posted when a course was bought, so course lists refresh.
 */
public class MessageEvent {

    public MessageEvent() {
    }
}
