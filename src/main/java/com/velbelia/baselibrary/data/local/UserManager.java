package com.velbelia.baselibrary.data.local;

import android.content.Context;

import com.velbelia.baselibrary.common.ObjectPrefs;
import com.velbelia.baselibrary.data.entity.UserInfoEntity;
import com.velbelia.baselibrary.ui.MApplication;

/**
 * The current user, kept through ObjectPrefs and as one copy in memory, so that changes callers make
 * on the returned entity (nickname, head_url, ...) are seen by later readers. Every getter gives that
 * UserInfoEntity (null when nobody is stored) and every setter stores one; the several names are the
 * spellings callers use.
 */
public class UserManager {
    private static final String KEY = "user_info";
    private static UserInfoEntity user;
    /**
     * The application the copy in memory was read for; a new application reads the store again.
     */
    private static Context userContext;

    public static UserInfoEntity getUser() {
        Context context = MApplication.getAppContext();
        if (userContext != context) {
            userContext = context;
            Object stored = ObjectPrefs.readObject2(context, KEY);
            // An empty entry reads back as a blank UserInfoEntity without uid: nobody is stored.
            user = stored instanceof UserInfoEntity && ((UserInfoEntity) stored).getUid() != null
                    ? (UserInfoEntity) stored : null;
        }
        return user;
    }

    public static UserInfoEntity getUserInfo() {
        return getUser();
    }

    public static UserInfoEntity getCurrentUser() {
        return getUser();
    }

    public static UserInfoEntity getInstance() {
        return getUser();
    }

    public static void saveUser(UserInfoEntity userInfo) {
        userContext = MApplication.getAppContext();
        user = userInfo;
        ObjectPrefs.saveValue(userContext, KEY, userInfo);
    }

    public static void saveUserInfo(UserInfoEntity userInfo) {
        saveUser(userInfo);
    }

    public static void setUserInfo(UserInfoEntity userInfo) {
        saveUser(userInfo);
    }

    /**
     * Forgets the current user (logout), in memory and in the store.
     */
    public static void clearUser() {
        userContext = MApplication.getAppContext();
        user = null;
        userContext.getSharedPreferences(KEY, Context.MODE_PRIVATE).edit().remove(KEY).commit();
    }
}
