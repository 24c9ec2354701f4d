package com.velbelia.baselibrary.data.entity;

import java.io.Serializable;

/**
 * Last login name (and password, empty or null after an SMS login) for the login form.
 */
public class LoginInfo implements Serializable {
    private String login;
    private String password;

    public LoginInfo(String login, String password) {
        this.login = login;
        this.password = password;
    }

    public String getLogin() {
        return login;
    }
}
