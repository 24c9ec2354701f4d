package com.velbelia.baselibrary.data.local;

import android.content.Context;

import com.velbelia.baselibrary.common.ObjectPrefs;
import com.velbelia.baselibrary.data.entity.AccessToken;
import com.velbelia.baselibrary.ui.MApplication;

/**
 * The login AccessToken, kept through ObjectPrefs.
 */
public class TokenStore {
    private static final String KEY = "access_token";

    public static void saveToken(AccessToken token) {
        ObjectPrefs.saveValue(MApplication.getAppContext(), KEY, token);
    }

    /**
     * The stored token, or null when nobody has logged in.
     */
    public static AccessToken getUserInfo() {
        // An empty entry reads back as a UserInfoEntity, which is not a token: nobody is logged in,
        // and callers read an empty token (no uid) rather than null.
        Object stored = ObjectPrefs.readObject2(MApplication.getAppContext(), KEY);
        return stored instanceof AccessToken ? (AccessToken) stored : new AccessToken();
    }

    public static String getToken() {
        AccessToken token = getUserInfo();
        return token == null ? null : token.getToken();
    }

    /**
     * Forgets the token (logout); the emptied entry reads back as nobody logged in.
     */
    public static void clearToken() {
        MApplication.getAppContext().getSharedPreferences(KEY, Context.MODE_PRIVATE).edit().remove(KEY).commit();
    }
}
