package com.velbelia.readingclub.event;

/**
 * Posted when a playback speed was chosen; speedText is its label, "正常倍速" for normal speed.
 */
public class SpeedChangeEvent {

    public String speedText;

    public SpeedChangeEvent(String speedText) {
        this.speedText = speedText;
    }
}
