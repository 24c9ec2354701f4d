/*
 * Holds the full detail record of one good, including a nested CommentBean with total_pages and a
 * comment list, plus a galleries list. Most values are Strings. is_freight is an int, the on-shelf
 * and off-shelf times are typed Object, and both lists are List<?>, so their element types are
 * fixed only at runtime. The accessors keep values as given, with no conversion.
 */
package com.velbelia.readingclub.data.entity.pointsmall;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * retyping a field changes it, and instances serialized earlier then fail to deserialize with
 * InvalidClassException.
 */
public class GoodDetailEntity implements Serializable {

    private CommentBean comment;
    /**
     * comment_count is text stored separately from comment, so nothing keeps it in step with the
     * size of the comment list.
     */
    private String comment_count;
    private String cover_img_url;
    private String create_time;
    private String del_flag;
    private String details;
    private String freight;
    private String id;
    /**
     * is_freight reads 0 until set, unlike the String fields, which read null.
     */
    private int is_freight;
    /**
     * offshef_time and onshef_time are Object, so they keep whatever type the deserializer or
     * caller supplies. Callers must check the type before casting, and serialization fails with
     * NotSerializableException if the stored object is not Serializable.
     */
    private Object offshef_time;
    private Object onshef_time;
    private String original_price;
    private String price;
    private String remind;
    private String score;
    private String sell_amount;
    private String status;
    private String stock;
    private String title;
    private String type;
    private String update_time;
    /**
     * galleries is a List<?>, so its elements can be read only as Object. Serializing this entity
     * requires the list and each of its elements to be Serializable.
     */
    private List<?> galleries;

    public CommentBean getComment() {
        return comment;
    }

    public String getComment_count() {
        return comment_count;
    }

    public String getCover_img_url() {
        return cover_img_url;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getDel_flag() {
        return del_flag;
    }

    public String getDetails() {
        return details;
    }

    public String getFreight() {
        return freight;
    }

    public List<?> getGalleries() {
        return galleries;
    }

    public String getId() {
        return id;
    }

    public int getIs_freight() {
        return is_freight;
    }

    public Object getOffshef_time() {
        return offshef_time;
    }

    public Object getOnshef_time() {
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

    public String getSell_amount() {
        return sell_amount;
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

    public void setComment(CommentBean comment) {
        this.comment = comment;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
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

    public void setDetails(String details) {
        this.details = details;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public void setGalleries(List<?> galleries) {
        this.galleries = galleries;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_freight(int is_freight) {
        this.is_freight = is_freight;
    }

    public void setOffshef_time(Object offshef_time) {
        this.offshef_time = offshef_time;
    }

    public void setOnshef_time(Object onshef_time) {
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

    public void setSell_amount(String sell_amount) {
        this.sell_amount = sell_amount;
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

    /**
     * CommentBean must itself be Serializable because GoodDetailEntity holds it in a field;
     * otherwise writing the outer object would fail with NotSerializableException.
     */
    public static class CommentBean  implements Serializable{
        /**
         * total_pages is a String with no link in code to list; nothing checks it against the list
         * size.
         */
        private String total_pages;
        private List<?> list;

        public List<?> getList() {
            return list;
        }

        public String getTotal_pages() {
            return total_pages;
        }

        public void setList(List<?> list) {
            this.list = list;
        }

        public void setTotal_pages(String total_pages) {
            this.total_pages = total_pages;
        }
    }
}
