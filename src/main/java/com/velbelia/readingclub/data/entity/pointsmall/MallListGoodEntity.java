/*
 * Holds one good's listing record, with every field a String, plain getter and setter pairs and no
 * conversion. Unlike GoodDetailEntity, it is not Serializable, it types the on-shelf and off-shelf
 * times as String rather than Object, and it adds spu_id and detail_img_url.
 */
package com.velbelia.readingclub.data.entity.pointsmall;

/**
 * Because this class does not implement Serializable, passing an instance through Java
 * serialization throws NotSerializableException.
 */
public class MallListGoodEntity {

    private String create_time;
    private String title;
    private String cover_img_url;
    private String id;
    /**
     * stock, price, original_price, freight and score are all text; comparing them as Strings puts
     * "100" before "20", so numeric checks must parse first.
     */
    private String stock;
    private String freight;
    private String price;
    /**
     * spu_id and id are separate fields; nothing here relates them, and either can be null on its
     * own.
     */
    private String spu_id;
    private String update_time;
    /**
     * onshef_time and offshef_time are typed String here, so the same values read from
     * GoodDetailEntity, where they are typed Object, need a cast or conversion before being copied
     * in.
     */
    private String onshef_time;
    private String type;
    private String original_price;
    private String offshef_time;
    /**
     * del_flag and status are free text, and this class defines no allowed values for them.
     */
    private String del_flag;
    private String score;
    private String remind;
    private String status;
    private String detail_img_url;

    public String getCover_img_url() {
        return cover_img_url;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getDel_flag() {
        return del_flag;
    }

    public String getDetail_img_url() {
        return detail_img_url;
    }

    public String getFreight() {
        return freight;
    }

    public String getId() {
        return id;
    }

    public String getOffshef_time() {
        return offshef_time;
    }

    public String getOnshef_time() {
        return onshef_time;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public String getPrice() {
        return price;
    }

    public String getRemind() {
        return remind;
    }

    public String getScore() {
        return score;
    }

    public String getSpu_id() {
        return spu_id;
    }

    public String getStatus() {
        return status;
    }

    public String getStock() {
        return stock;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setCover_img_url(String cover_img_url) {
        this.cover_img_url = cover_img_url;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setDel_flag(String del_flag) {
        this.del_flag = del_flag;
    }

    public void setDetail_img_url(String detail_img_url) {
        this.detail_img_url = detail_img_url;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOffshef_time(String offshef_time) {
        this.offshef_time = offshef_time;
    }

    public void setOnshef_time(String onshef_time) {
        this.onshef_time = onshef_time;
    }

    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRemind(String remind) {
        this.remind = remind;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setSpu_id(String spu_id) {
        this.spu_id = spu_id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }
}
