/*
 * Reacts to every broadcast it receives by logging the action and the ordered-broadcast result
 * data, then posting PlayEvent(1001), the same event the notification's close button posts.
 */
package com.velbelia.readingclub.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velbelia.baselibrary.common.LogUtils;

import org.greenrobot.eventbus.EventBus;

public class PhoneStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.log("电话状态改变："+intent.getAction());
        // getResultData returns null when the broadcast carries no result data.
        LogUtils.log("电话改变数据："+getResultData());
        EventBus.getDefault().post(new PlayEvent(1001));
    }
}
