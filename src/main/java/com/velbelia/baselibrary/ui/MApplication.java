package com.velbelia.baselibrary.ui;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.velbelia.baselibrary.data.listener.LogoutListener;
import com.velbelia.baselibrary.data.local.TokenStore;
import com.velbelia.baselibrary.data.local.UserManager;
import com.velbelia.modlogin.ThirdSmsLoginActivity;

/**
 * Application base: holds the instance and tells whether someone is logged in (a stored token and
 * a stored user).
 */
public class MApplication extends Application {
    private static MApplication instance;
    public LogoutListener logoutListener;

    /** Set as soon as the application has its context, before any component is made. */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
    }

    public static MApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    /**
     * True when someone is logged in; otherwise opens the login screen and gives false.
     */
    public boolean checkUserIsLogin() {
        if (checkUserIsLogin2()) {
            return true;
        }
        Intent intent = new Intent(this, ThirdSmsLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        return false;
    }

    /**
     * The same test as checkUserIsLogin without opening anything.
     */
    public boolean checkUserIsLogin2() {
        return !TextUtils.isEmpty(TokenStore.getToken()) && UserManager.getUser() != null;
    }
}
