/*
 * One club member's avatar address, nickname, phone, role list and uid, all text and read-only
 * here.
 */
package com.velbelia.readingclub.data.entity;

/**
 * role_id may hold several comma-separated roles ("6" user, "1" member, "2"/"3" president).
 */
public class MemberEntity {

    private String head_url;
    private String nickname;
    private String phone;
    /**
     * Being one string, a value such as "6,1" equals neither "6" nor "1", so a role check has to
     * split on commas first.
     */
    private String role_id;
    private String uid;

    public String getHead_url() {
        return head_url;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhone() {
        return phone;
    }

    public String getRole_id() {
        return role_id;
    }

    public String getUid() {
        return uid;
    }
}
