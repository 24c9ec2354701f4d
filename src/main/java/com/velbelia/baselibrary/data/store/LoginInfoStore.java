package com.velbelia.baselibrary.data.store;

import com.velbelia.baselibrary.common.ObjectPrefs;
import com.velbelia.baselibrary.data.entity.LoginInfo;
import com.velbelia.baselibrary.ui.MApplication;

/**
 * The last login name for the login form, kept through ObjectPrefs.
 */
public class LoginInfoStore {
    private static final String KEY = "login_info";

    public static void saveLoginInfo(LoginInfo loginInfo) {
        ObjectPrefs.saveValue(MApplication.getAppContext(), KEY, loginInfo);
    }

    /**
     * Never null: an empty LoginInfo when nothing is stored.
     */
    public static LoginInfo getLoginInfo() {
        Object stored = ObjectPrefs.readObject2(MApplication.getAppContext(), KEY);
        return stored instanceof LoginInfo ? (LoginInfo) stored : new LoginInfo("", "");
    }
}
