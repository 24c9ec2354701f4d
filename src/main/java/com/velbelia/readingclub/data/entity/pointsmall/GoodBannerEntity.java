/*
 * Holds one banner record: an image URL plus string id, order_no and spu_id values, all null until
 * set and returned unchanged.
 */
package com.velbelia.readingclub.data.entity.pointsmall;

public class GoodBannerEntity {

    private String id;
    private String img_url;
    /**
     * order_no is a String, so if banners are sorted on it as text, "10" comes before "9" unless
     * the values are parsed first.
     */
    private String order_no;
    private String spu_id;

    public String getId() {
        return id;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getSpu_id() {
        return spu_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public void setSpu_id(String spu_id) {
        this.spu_id = spu_id;
    }
}
