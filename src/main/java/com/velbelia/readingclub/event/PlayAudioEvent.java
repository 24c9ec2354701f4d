package com.velbelia.readingclub.event;

/**
 * Posted when a video starts, so background audio pauses.
 */
public class PlayAudioEvent {

    public PlayAudioEvent() {
    }
}
