package com.velbelia.baselibrary.data.entity;

/**
 * Reply of the user detail call: {data: user}.
 */
public class UserDataEntity {
    private UserInfoEntity data;

    public UserInfoEntity getData() {
        return data;
    }
}
