/*
 * Binds and unbinds the signed-in user's account with the XG push service. The account name is a
 * fixed prefix followed by the uid from TokenStore's user info. Each method returns silently when
 * there is no user info or the uid is empty, so callers need not check login state first. The
 * no-argument bindPushAccount and logout supply callbacks that only log, while the other two
 * methods pass the caller's callback through.
 */
package com.velbelia.baselibrary.common;

import android.text.TextUtils;

import com.velbelia.baselibrary.data.local.TokenStore;
import com.velbelia.baselibrary.ui.MApplication;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

public class PushAccount {

    public static void bindPushAccount(){
        if (null == TokenStore.getUserInfo()) {
            return;
        }
        String account = TokenStore.getUserInfo().getUid();
        if (TextUtils.isEmpty(account)){
            return;
        }
        // The account name is the prefix followed by the uid; for example, a uid of 42 is bound as
        // the prefix followed by 42. unbindPushAccount builds the same string, so both refer to
        // one account.
        XGPushManager.bindAccount(MApplication.getAppContext(), "northwind_"+account, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                LogUtils.log("PUSH_MESSAGE 信鸽推送注册成功："+flag+","+data.toString());
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                LogUtils.log("PUSH_MESSAGE 信鸽推送注册失败："+errCode+","+msg);
            }
        });
    }

    public static void bindPushAccount(XGIOperateCallback callback){
        if (null == TokenStore.getUserInfo()) {
            return;
        }
        String account = TokenStore.getUserInfo().getUid();
        if (TextUtils.isEmpty(account)){
            return;
        }
        // Uses the same guards and account name as the no-argument form and hands the callback
        // straight to the service.
        XGPushManager.bindAccount(MApplication.getAppContext(), "northwind_"+account,callback);
    }

    public static void unbindPushAccount(XGIOperateCallback callback) {
        if (null == TokenStore.getUserInfo()) {
            return;
        }
        String account = TokenStore.getUserInfo().getUid();
        if (TextUtils.isEmpty(account)) {
            return;
        }
        // delAccount receives the same prefixed name that the bind methods register.
        XGPushManager.delAccount(MApplication.getAppContext(), "northwind_" + account, callback);
    }

    /**
     * Unbinds the signed-in user; the result is only logged.
     */
    public static void logout() {
        // When the user info or uid is missing, unbindPushAccount returns before contacting the
        // service, so neither log line is written.
        unbindPushAccount(new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                LogUtils.log("PUSH_MESSAGE 信鸽推送注销成功：" + flag);
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                LogUtils.log("PUSH_MESSAGE 信鸽推送注销失败：" + errCode + "," + msg);
            }
        });
    }
}
