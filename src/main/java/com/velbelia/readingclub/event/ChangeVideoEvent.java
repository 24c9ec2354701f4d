package com.velbelia.readingclub.event;

/**
 * Asks the course video screen to play another program.
 */
public class ChangeVideoEvent {

    public String videoUrl;
    public String programId;

    public ChangeVideoEvent(String videoUrl, String programId) {
        this.videoUrl = videoUrl;
        this.programId = programId;
    }
}
