/*
 * Reads the device identifier from the telephony service, but returns an empty string without
 * calling it when READ_PHONE_STATE has not been granted.
 */
package com.velbelia.modlogin;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

/**
 * @describe 获取手机的相关信息
 */
public class PhoneInfoUtils {


    /**
     * 获取手机的IMEI，没有读取手机状态权限时返回空字符串
     */
    public static String getDeviceId(Context context){
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        int checkPermission = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
        // The permission check comes before getDeviceId, so callers get "" rather than a failure
        // when the permission is denied.
        if (checkPermission !=  PackageManager.PERMISSION_GRANTED){
            return "";
        }
        return telephonyManager.getDeviceId();
    }
}
