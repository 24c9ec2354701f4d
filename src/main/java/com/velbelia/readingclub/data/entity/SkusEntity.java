/*
 * Groups an address id, a list of SkuEntity items and a seller message into one object.
 */
package com.velbelia.readingclub.data.entity;

import java.util.List;

public class SkusEntity {
    /**
     * Fields are package-private, so same-package code can set them directly; address_id reads 0
     * and skus null until set.
     */
    int address_id;

    List<SkuEntity> skus;

    String sell_message;

    public String getSell_message() {
        return sell_message;
    }

    public void setSell_message(String sell_message) {
        this.sell_message = sell_message;
    }

    public void setSkus(List<SkuEntity> skus) {
        this.skus = skus;
    }

    public List<SkuEntity> getSkus() {
        return skus;
    }

    public int getAddress_id() {
        return address_id;
    }

    public void setAddress_id(int address_id) {
        this.address_id = address_id;
    }
}
