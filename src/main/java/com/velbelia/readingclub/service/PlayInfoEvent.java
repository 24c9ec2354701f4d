package com.velbelia.readingclub.service;

/**
 * Player state that AudioService posts every second. Immutable.
 */
public class PlayInfoEvent {

    private final boolean playing;
    private final long position;
    private final long duration;
    private final int index;

    /**
     * position and duration are in milliseconds; index is the current item of the play list.
     */
    public PlayInfoEvent(boolean playing, long position, long duration, int index) {
        this.playing = playing;
        this.position = position;
        this.duration = duration;
        this.index = index;
    }

    public boolean isPlaying() {
        return playing;
    }

    public long getPosition() {
        return position;
    }

    public long getDuration() {
        return duration;
    }

    public int getIndex() {
        return index;
    }
}
