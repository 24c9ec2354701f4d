/*
 * Stores one test item's text values, such as name, price, pay flag, content, image and two url
 * fields; every field is a String, and the class implements Serializable, so the whole object can
 * pass through Java serialization.
 */
package com.velbelia.readingclub.data.entity;

import java.io.Serializable;

public class TestEntity implements Serializable {

    private String price;
    /**
     * is_pay is text, not a boolean, so callers compare its string value; null means it was never
     * set.
     */
    private String is_pay;
    private String content;
    /**
     * info_url and report_url are separate text fields; the class neither checks nor opens them.
     */
    private String info_url;
    private String report_url;
    private String show_img;
    /**
     * liangbiao is stored and returned as text with no processing.
     */
    private String liangbiao;
    private String name;
    private String id;

    public String getPrice() {
        return price;
    }

    public String getIs_pay() {
        return is_pay;
    }

    public String getContent() {
        return content;
    }

    public String getInfo_url() {
        return info_url;
    }

    public String getReport_url() {
        return report_url;
    }

    public String getShow_img() {
        return show_img;
    }

    public String getLiangbiao() {
        return liangbiao;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setIs_pay(String is_pay) {
        this.is_pay = is_pay;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setInfo_url(String info_url) {
        this.info_url = info_url;
    }

    public void setReport_url(String report_url) {
        this.report_url = report_url;
    }

    public void setShow_img(String show_img) {
        this.show_img = show_img;
    }

    public void setLiangbiao(String liangbiao) {
        this.liangbiao = liangbiao;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(String id) {
        this.id = id;
    }
}
