/*
 * One membership price option with id, price, time and unit as text, plus the checked flag.
 */
package com.velbelia.readingclub.data.entity.membercard;

/**
 * checked is list state of the screen, not part of the reply.
 */
public class MemberPriceEntity {

    /**
     * Starts false, so a new list shows no option chosen until setChecked(true) is called on one.
     */
    private boolean checked;
    private String id;
    private String price;
    private String time;
    private String unit;

    public boolean isChecked() {
        return checked;
    }

    public String getId() {
        return id;
    }

    public String getPrice() {
        return price;
    }

    public String getTime() {
        return time;
    }

    public String getUnit() {
        return unit;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
