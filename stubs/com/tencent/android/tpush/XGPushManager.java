package com.tencent.android.tpush;

import android.content.Context;

/**
 * Stand-in for XG push's manager (an outside service, not served by any registry). There is no
 * push server: the bound account is kept in memory and each call succeeds at once; the
 * notification callback is kept (package-visible, so a test in this package can deliver an
 * XGNotifaction through it), and nothing is delivered on its own.
 */
public class XGPushManager {

    static String account;
    static XGPushNotifactionCallback notifactionCallback;

    public static void bindAccount(Context context, String account, XGIOperateCallback callback) {
        XGPushManager.account = account;
        if (callback != null) {
            callback.onSuccess(account, 0);
        }
    }

    public static void delAccount(Context context, String account) {
        delAccount(context, account, null);
    }

    public static void delAccount(Context context, String account, XGIOperateCallback callback) {
        if (account != null && account.equals(XGPushManager.account)) {
            XGPushManager.account = null;
        }
        if (callback != null) {
            callback.onSuccess(account, 0);
        }
    }

    public static void setNotifactionCallback(XGPushNotifactionCallback callback) {
        notifactionCallback = callback;
    }
}
