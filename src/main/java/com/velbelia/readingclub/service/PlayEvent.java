/*
 * Event posted on EventBus: an int type plus at most one extra, either an int, a long or a boolean
 * flag. Every constructor first calls the one-argument form, so any extra it does not set stays 0
 * or false.
 */
package com.velbelia.readingclub.service;

public class PlayEvent {
    private int type;
    private int extraInt = 0;
    private long extraLong = 0;
    private boolean flag;

    public PlayEvent(int type) {
        this.type = type;
    }

    /**
     * Java overload choice picks this form for PlayEvent(5, 3) and the long form for PlayEvent(5,
     * 3L).
     */
    public PlayEvent(int type, int extraInt) {
        this(type);
        this.extraInt = extraInt;
    }

    public PlayEvent(int type, long extraLong) {
        this(type);
        this.extraLong = extraLong;
    }

    public PlayEvent(int type, boolean flag) {
        this(type);
        this.type = type;
        this.flag = flag;
    }

    public boolean isFlag() {
        return flag;
    }

    public int getType() {
        return type;
    }

    public int getExtraInt() {
        return extraInt;
    }

    public long getExtraLong() {
        return extraLong;
    }
}
