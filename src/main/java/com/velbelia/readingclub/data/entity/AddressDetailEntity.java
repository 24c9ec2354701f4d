/*
 * Holds one address record as plain strings: receiver, telephone, street text, province, city and
 * district each with a matching _str field, plus id, uid and is_default. There is no constructor
 * logic or validation, so every field stays null until its setter runs or a name-based mapper
 * fills it, and getters return exactly what was stored.
 */
package com.velbelia.readingclub.data.entity;

public class AddressDetailEntity {

    private String address;
    private String city;
    /**
     * city and city_str are kept independently, as are the province and district pairs; no setter
     * updates one from the other, so a caller that changes one must set its partner too.
     */
    private String city_str;
    private String district;
    private String district_str;
    private String id;
    /**
     * is_default is text rather than a boolean, so callers test it by string comparison, and a
     * null means it was never set.
     */
    private String is_default;
    private String province;
    private String province_str;
    private String receiver;
    private String telephone;
    private String uid;

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getCity_str() {
        return city_str;
    }

    public String getDistrict() {
        return district;
    }

    public String getDistrict_str() {
        return district_str;
    }

    public String getId() {
        return id;
    }

    public String getIs_default() {
        return is_default;
    }

    public String getProvince() {
        return province;
    }

    public String getProvince_str() {
        return province_str;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getUid() {
        return uid;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCity_str(String city_str) {
        this.city_str = city_str;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setDistrict_str(String district_str) {
        this.district_str = district_str;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setProvince_str(String province_str) {
        this.province_str = province_str;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
