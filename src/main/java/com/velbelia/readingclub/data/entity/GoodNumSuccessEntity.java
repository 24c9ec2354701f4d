/*
 * Holds a sku_id with num and stock as strings; nothing here compares num to stock or parses
 * either, so no limit is enforced by this class.
 */
package com.velbelia.readingclub.data.entity;

public class GoodNumSuccessEntity {

    private String num;
    private String sku_id;
    private String stock;

    public String getNum() {
        return num;
    }

    public String getSku_id() {
        return sku_id;
    }

    public String getStock() {
        return stock;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setSku_id(String sku_id) {
        this.sku_id = sku_id;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }
}
