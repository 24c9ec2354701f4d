/*
 * One points mall cart line: reply fields as text, plus three screen flags with setters. num is
 * the one reply field with a setter.
 */
package com.velbelia.readingclub.data.entity.pointsmall;

import java.io.Serializable;

/**
 * One cart line. checked, addable and minusable are list state of the screen, not part of the
 * reply. Passed on in an ArrayList extra, hence Serializable.
 */
public class CartEntity implements Serializable {

    /**
     * addable, checked and minusable all start false until the screen sets them.
     */
    private boolean addable;
    private boolean checked;
    private String cover_img_url;
    private String id;
    private boolean minusable;
    private String name;
    /**
     * Text, so a step up from "2" is written back as "3" through setNum.
     */
    private String num;
    private String price;
    /**
     * score and price are kept apart as text.
     */
    private String score;
    private String sku_id;
    private String spu_id;
    private String stock;
    private String title;

    /**
     * Boxes the primitive, so the result is never null.
     */
    public Boolean getChecked() {
        return checked;
    }

    public String getCover_img_url() {
        return cover_img_url;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }

    public String getPrice() {
        return price;
    }

    public String getScore() {
        return score;
    }

    public String getSku_id() {
        return sku_id;
    }

    public String getSpu_id() {
        return spu_id;
    }

    public String getStock() {
        return stock;
    }

    public String getTitle() {
        return title;
    }

    public boolean isAddable() {
        return addable;
    }

    public boolean isMinusable() {
        return minusable;
    }

    public void setAddable(boolean addable) {
        this.addable = addable;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setMinusable(boolean minusable) {
        this.minusable = minusable;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
