/*
 * Holds an address as strings with the same fields and accessors as AddressDetailEntity except
 * is_default. The two classes share no supertype, so converting between them means copying field
 * by field. Every field is null until set, and no setter validates its input.
 */
package com.velbelia.readingclub.data.entity;

public class DefaultAddressEntity {

    private String address;
    private String city;
    /**
     * city_str is stored apart from city, and likewise for the province and district pairs, so
     * setting one never changes its partner.
     */
    private String city_str;
    private String district;
    private String district_str;
    private String id;
    private String province;
    private String province_str;
    private String receiver;
    /**
     * telephone is kept as a String, so leading zeros or a plus sign survive unchanged; nothing
     * checks its format.
     */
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
