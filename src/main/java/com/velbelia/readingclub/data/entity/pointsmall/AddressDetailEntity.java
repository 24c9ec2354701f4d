/*
 * Holds one saved delivery address as plain string fields with getter and setter pairs, on top of
 * whatever BaseEntity supplies. Getters return exactly what a setter or deserializer stored, with
 * no parsing, trimming or validation, and every field starts as null. Province, city and district
 * each have a separate *_str companion field, and the two are stored independently, so setting one
 * never updates the other.
 */
package com.velbelia.readingclub.data.entity.pointsmall;

import com.velbelia.baselibrary.data.entity.BaseEntity;

public class AddressDetailEntity extends BaseEntity {
    private String address;
    private String city;
    private String city_str;
    private String district;
    private String district_str;
    /**
     * id and uid are two distinct string fields; neither is generated, checked or related to the
     * other here.
     */
    private String id;
    /**
     * is_default is a String rather than a boolean, so callers must compare text; this class
     * defines no mapping to true or false.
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
