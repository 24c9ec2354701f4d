package com.velbelia.readingclub.event;

/**
 * Posted when audio playback starts, so a playing video reacts.
 */
public class ResumePlayEvent {

    public ResumePlayEvent() {
    }
}
