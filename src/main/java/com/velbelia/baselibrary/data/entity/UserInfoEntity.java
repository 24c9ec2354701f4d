/*
 * Plain data for the signed-in user, filled from the server reply and kept by UserManager. Only
 * nickname, head_url, sex, birthday and address have setters, so these are the only fields callers
 * can change after reading.
 */
package com.velbelia.baselibrary.data.entity;

import java.io.Serializable;

/**
 * The signed-in user. is_member, is_sup_member, is_cdr and is_sup_cdr are 1 for yes and 2 for no.
 * Stored through ObjectPrefs by Java serialization, so it is Serializable.
 */
public class UserInfoEntity implements Serializable {
    /**
     * UserManager.getUser treats a stored entity whose uid is null as nobody stored, so a user
     * saved without a uid reads back as null. No serialVersionUID is declared, so Java derives one
     * from the fields; adding, removing or retyping a field makes copies stored before that change
     * unreadable as this class.
     */
    private String uid;
    private String nickname;
    private String head_url;
    private String invitation_code;
    /**
     * An entity whose flags were never filled holds 0 here, which is neither yes (1) nor no (2).
     */
    private int is_member;
    private int is_sup_member;
    private int is_cdr;
    private int is_sup_cdr;
    private String smart_balance;
    private String material_balance;
    private String activate_flag;
    private String jm_flag;
    private String sex;
    private String birthday;
    private String address;
    private String email;
    private String phone;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * This changes the single copy UserManager hands out, so later getUser calls see it. The store
     * keeps the old value until saveUser is called.
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHead_url() {
        return head_url;
    }

    public void setHead_url(String head_url) {
        this.head_url = head_url;
    }

    public String getInvitation_code() {
        return invitation_code;
    }

    public int getIs_member() {
        return is_member;
    }

    public int getIs_sup_member() {
        return is_sup_member;
    }

    public int getIs_cdr() {
        return is_cdr;
    }

    public int getIs_sup_cdr() {
        return is_sup_cdr;
    }

    public String getSmart_balance() {
        return smart_balance;
    }

    public String getMaterial_balance() {
        return material_balance;
    }

    public String getActivate_flag() {
        return activate_flag;
    }

    public String getJm_flag() {
        return jm_flag;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }
}
