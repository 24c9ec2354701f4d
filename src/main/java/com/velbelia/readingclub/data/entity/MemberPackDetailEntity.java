/*
 * Holds one record as strings: id, title, info, goods_type, gift_status and status, logistics_no,
 * create_time, and receiver details. No field is parsed or validated, and each stays null until
 * set.
 */
package com.velbelia.readingclub.data.entity;

public class MemberPackDetailEntity {

    /**
     * address_id refers to an address by id only; receiver and telephone are stored here as
     * separate strings, not read through address_id, so this object keeps no link to any
     * AddressDetailEntity.
     */
    private String address_id;
    private String create_time;
    /**
     * gift_status and status are independent strings, and setting one leaves the other unchanged.
     */
    private String gift_status;
    private String goods_type;
    private String id;
    private String info;
    /**
     * logistics_no is text, so leading zeros survive, and it is null before a value is set.
     */
    private String logistics_no;
    private String receiver;
    private String status;
    private String telephone;
    private String title;

    public String getAddress_id() {
        return address_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getGift_status() {
        return gift_status;
    }

    public String getGoods_type() {
        return goods_type;
    }

    public String getId() {
        return id;
    }

    public String getInfo() {
        return info;
    }

    public String getLogistics_no() {
        return logistics_no;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getStatus() {
        return status;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getTitle() {
        return title;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setGift_status(String gift_status) {
        this.gift_status = gift_status;
    }

    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setLogistics_no(String logistics_no) {
        this.logistics_no = logistics_no;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
