/*
 * Pairs a display string with a selection flag that starts false unless the two-argument
 * constructor sets it; the no-argument constructor leaves info null.
 */
package com.velbelia.readingclub.data.entity;

public class AudioPlayTimingEntity {

    private String info;
    private boolean select=false;

    public AudioPlayTimingEntity(String info) {
        this.info = info;
    }

    public AudioPlayTimingEntity (String info,boolean select){
        this.info=info;
        this.select=select;
    }
    public AudioPlayTimingEntity() {

    }

    public String getInfo() {
        return info;
    }

    public boolean isSelect() {
        return select;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
