/*
 * Starts AudioService when it receives a broadcast with the destoryReceiver action. If the service
 * is already running, Android delivers another start request rather than creating a second
 * instance.
 */
package com.velbelia.readingclub.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velbelia.baselibrary.common.LogUtils;

//启动AudioService
public class DestoryReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.debug("aaaaaa:onReceive");
        if(intent.getAction().equals("com.velbelia.readingclub.receiver.destoryReceiver")) {
            context.startService(new Intent(context, AudioService.class));
        }
    }
}
