/*
 * Serializable, mutable holder for one class's descriptive data: texts such as title, subtitle,
 * description and speaker, pricing fields, shelf and timestamp fields, and several flags. There is
 * no logic beyond getters and setters, so every field reads back exactly as last set. A newly
 * created object holds null in its String fields and 0 in its int fields. Because the class
 * implements Serializable, an instance can be written out whole.
 */
package com.velbelia.readingclub.data.entity.knowledgemarket;

import java.io.Serializable;

public class ClassInfoEntity implements Serializable {

    /**
     * The money-related fields coupon, price and vip_price are Strings, so comparing them or doing
     * arithmetic on them needs a parse step in the caller.
     */
    private String coupon;
    private String create_time;
    private String del_flag;
    private String description;
    /**
     * free_play_time is an int here, while ClassProgramEntity keeps a field of the same name as a
     * String, so copying between the two needs a conversion.
     */
    private int free_play_time;
    private String id;
    /**
     * is_buy and is_free are ints that read 0 until set, whereas is_complete and del_flag are
     * Strings that read null. Checks on these flags must use the matching type.
     */
    private int is_buy;
    private String is_complete;
    private int is_free;
    private String logo_url;
    /**
     * The shelf fields and the other time fields are all Strings, and nothing here parses or
     * orders them.
     */
    private String off_shelf_time;
    private String on_shelf_time;
    private String period;
    private String period_updated;
    /**
     * play_num is text, not a number, so counting or sorting by it needs parsing first.
     */
    private String play_num;
    private String price;
    private String speaker;
    private String subtitle;
    private String title;
    private String update_time;
    private String vip_price;

    public String getCoupon() {
        return coupon;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getDel_flag() {
        return del_flag;
    }

    public String getDescription() {
        return description;
    }

    public int getFree_play_time() {
        return free_play_time;
    }

    public String getId() {
        return id;
    }

    public int getIs_buy() {
        return is_buy;
    }

    public String getIs_complete() {
        return is_complete;
    }

    public int getIs_free() {
        return is_free;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public String getOff_shelf_time() {
        return off_shelf_time;
    }

    public String getOn_shelf_time() {
        return on_shelf_time;
    }

    public String getPeriod() {
        return period;
    }

    public String getPeriod_updated() {
        return period_updated;
    }

    public String getPlay_num() {
        return play_num;
    }

    public String getPrice() {
        return price;
    }

    public String getSpeaker() {
        return speaker;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public String getVip_price() {
        return vip_price;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setDel_flag(String del_flag) {
        this.del_flag = del_flag;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFree_play_time(int free_play_time) {
        this.free_play_time = free_play_time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_buy(int is_buy) {
        this.is_buy = is_buy;
    }

    public void setIs_complete(String is_complete) {
        this.is_complete = is_complete;
    }

    public void setIs_free(int is_free) {
        this.is_free = is_free;
    }

    public void setLogo_url(String logo_url) {
        this.logo_url = logo_url;
    }

    public void setOff_shelf_time(String off_shelf_time) {
        this.off_shelf_time = off_shelf_time;
    }

    public void setOn_shelf_time(String on_shelf_time) {
        this.on_shelf_time = on_shelf_time;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setPeriod_updated(String period_updated) {
        this.period_updated = period_updated;
    }

    public void setPlay_num(String play_num) {
        this.play_num = play_num;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSpeaker(String speaker) {
        this.speaker = speaker;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setVip_price(String vip_price) {
        this.vip_price = vip_price;
    }
}
