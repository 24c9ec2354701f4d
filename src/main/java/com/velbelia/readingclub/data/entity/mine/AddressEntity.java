/*
 * Holds one address as ints for province, city and district plus Strings for info, receiver and
 * telephone, all read and written through plain getters and setters. It extends BaseEntity and
 * declares Serializable, and its own fields are all ints or Strings, which serialize directly.
 */
package com.velbelia.readingclub.data.entity.mine;

import com.velbelia.baselibrary.data.entity.BaseEntity;

import java.io.Serializable;

public class AddressEntity extends BaseEntity implements Serializable {
    /**
     * The region levels are ints, so an unset level reads as 0. Nothing checks that city belongs
     * to province or that district belongs to city.
     */
    private int city;
    private int district;
    private int id;
    private String info;
    /**
     * An int rather than a boolean; nothing here interprets its values, so their meaning is fixed
     * by the callers that set and read it.
     */
    private int is_default;
    private int province;
    private String receiver;
    private String telephone;

    public int getCity() {
        return city;
    }

    public int getDistrict() {
        return district;
    }

    public int getId() {
        return id;
    }

    public String getInfo() {
        return info;
    }

    public int getIs_default() {
        return is_default;
    }

    public int getProvince() {
        return province;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setCity(int city) {
        this.city = city;
    }

    public void setDistrict(int district) {
        this.district = district;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setIs_default(int is_default) {
        this.is_default = is_default;
    }

    public void setProvince(int province) {
        this.province = province;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }
}
