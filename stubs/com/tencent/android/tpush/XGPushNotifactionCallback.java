package com.tencent.android.tpush;

/**
 * Stand-in for XG push's notification callback (an outside service, not served by any
 * registry): given each notification before it is shown.
 */
public interface XGPushNotifactionCallback {

    void handleNotify(XGNotifaction notifaction);
}
