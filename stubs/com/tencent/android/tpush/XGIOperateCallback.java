package com.tencent.android.tpush;

/**
 * Stand-in for XG push's operation callback (an outside service, not served by any registry).
 */
public interface XGIOperateCallback {

    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
