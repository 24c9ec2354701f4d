package com.velbelia.baselibrary.data.entity;

import java.io.Serializable;

/**
 * Login session: {token, uid}. Stored by TokenStore, so it is Serializable.
 */
public class AccessToken implements Serializable {
    private String token;
    private String uid;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
