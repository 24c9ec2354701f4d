package com.tencent.android.tpush;

import android.content.Context;

/**
 * Stand-in for XG push's settings (an outside service, not served by any registry).
 */
public class XGPushConfig {

    static boolean debug;

    public static void enableDebug(Context context, boolean debug) {
        XGPushConfig.debug = debug;
    }
}
