/*
 * Holds one configuration record of a good as plain fields: names, a cover image, ids, a count,
 * and price, score, stock and freight values. Every field is a String except is_freight, which is
 * an int, and the accessors store and return values unchanged.
 */
package com.velbelia.readingclub.data.entity.pointsmall;

public class GoodConfigureEntity {

    /**
     * num, price, score and stock are Strings, so any arithmetic on them needs parsing first:
     * Integer.parseInt("3") gives 3, while null or "3.5" makes parseInt throw
     * NumberFormatException.
     */
    private String num;
    private String name;
    private String freight;
    private String price;
    private String title;
    private String score;
    private String stock;
    /**
     * is_freight is a primitive int, so it reads 0 until set, while the String fields read null; a
     * stored 0 cannot be told apart from an unset value.
     */
    private int is_freight;
    private String spu_id;
    private String id;
    private String suk_id;
    private String cover_img_url;

    public String getCover_img_url() {
        return cover_img_url;
    }

    public String getFreight() {
        return freight;
    }

    public String getId() {
        return id;
    }

    public int getIs_freight() {
        return is_freight;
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

    public String getSpu_id() {
        return spu_id;
    }

    public String getStock() {
        return stock;
    }

    public String getSuk_id() {
        return suk_id;
    }

    public String getTitle() {
        return title;
    }

    public void setCover_img_url(String cover_img_url) {
        this.cover_img_url = cover_img_url;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_freight(int is_freight) {
        this.is_freight = is_freight;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setSpu_id(String spu_id) {
        this.spu_id = spu_id;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public void setSuk_id(String suk_id) {
        this.suk_id = suk_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
