package com.velbelia.readingclub;

import android.media.AudioTrack;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * The host's audio output. Robolectric's AudioTrack counts every frame written as played at once,
 * so a player would run through a book as fast as it can write it; this one plays what was written
 * at the track's sample rate by the clock the app runs on (SystemClock), and stands still while
 * paused, as a device's output does.
 */
@Implements(AudioTrack.class)
public class HostAudioTrack extends ShadowAudioTrack {

    @RealObject
    private AudioTrack track;
    /** Frames played when the current run started; the run started at since (-1: not playing). */
    private long base;
    private long since = -1;

    @Implementation
    protected void native_start() {
        if (since < 0) {
            since = SystemClock.uptimeMillis();
        }
    }

    @Implementation
    protected void native_pause() {
        base = played();
        since = -1;
    }

    @Override
    @Implementation
    protected void flush() {
        super.flush();
        base = 0;
        if (since >= 0) {
            since = SystemClock.uptimeMillis();
        }
    }

    @Override
    @Implementation
    protected int getPlaybackHeadPosition() {
        return (int) played();
    }

    /** Frames played so far: never more than were written (the output waits for data). */
    private long played() {
        long written = super.getPlaybackHeadPosition();
        if (since < 0) {
            return Math.min(base, written);
        }
        long now = SystemClock.uptimeMillis();
        long played = base + (now - since) * track.getSampleRate() / 1000;
        if (played >= written) {
            base = written;
            since = now;
            return written;
        }
        return played;
    }
}
