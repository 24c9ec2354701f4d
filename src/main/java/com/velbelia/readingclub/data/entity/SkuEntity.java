/*
 * Pairs a sku id with a quantity, both as text.
 */
package com.velbelia.readingclub.data.entity;

public class SkuEntity {
    String sku_id;
    String num;

    /**
     * As the only constructor it replaces the default one, so every instance must be given both
     * values.
     */
    public SkuEntity(String sku_id, String num) {
        this.sku_id = sku_id;
        this.num = num;
    }

    public String getNum() {
        return num;
    }

    public String getSku_id() {
        return sku_id;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setSku_id(String sku_id) {
        this.sku_id = sku_id;
    }
}
