/*
 * Holds one card record as eight String fields, each read and written only through its own getter
 * and setter, with no checks or conversion. Implementing Serializable lets instances go through
 * Java serialization, which works here because every field is a String.
 */
package com.velbelia.readingclub.data.entity.membercard;

import java.io.Serializable;

/**
 * With no declared serialVersionUID, the JVM derives one from the class's structure, so adding,
 * removing or retyping a field changes it and prevents reading copies serialized before the
 * change.
 */
public class MemberCardEntity implements Serializable {

    private String card_no;
    private String create_time;
    private String id;
    private String is_use;
    private String status;
    private String uid;
    private String use_user_id;
    private String vip_code;

    public String getCard_no() {
        return card_no;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getId() {
        return id;
    }

    public String getIs_use() {
        return is_use;
    }

    public String getStatus() {
        return status;
    }

    public String getUid() {
        return uid;
    }

    public String getUse_user_id() {
        return use_user_id;
    }

    public String getVip_code() {
        return vip_code;
    }

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_use(String is_use) {
        this.is_use = is_use;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUse_user_id(String use_user_id) {
        this.use_user_id = use_user_id;
    }

    public void setVip_code(String vip_code) {
        this.vip_code = vip_code;
    }
}
