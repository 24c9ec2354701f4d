package com.velbelia.readingclub.data.entity;

/**
 * selected is list state of the screen, not part of the reply.
 */
public class SmartCoinEntity {

    private String id;
    private String num;
    private String price;
    private boolean selected;

    public String getId() {
        return id;
    }

    public String getNum() {
        return num;
    }

    public String getPrice() {
        return price;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
