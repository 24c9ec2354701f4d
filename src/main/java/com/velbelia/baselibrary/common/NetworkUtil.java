/*
 * Answers whether a network is connected and of which kind. Each public check reads the active
 * network afresh through activeNetwork, using the context from ActivityStack at call time, so
 * results follow the current state with no caching.
 */
package com.velbelia.baselibrary.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * State of the active network, read with the ActivityStack context.
 */
public final class NetworkUtil {

    private NetworkUtil() {
    }

    private static NetworkInfo activeNetwork() {
        ConnectivityManager cm = (ConnectivityManager) ActivityStack.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated as no network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    private static boolean isConnectedType(int type) {
        NetworkInfo info = activeNetwork();
        // Requires both a connection and a matching type, so a connected mobile network answers
        // false for TYPE_WIFI.
        return info != null && info.isConnected() && info.getType() == type;
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected() {
        return isNetworkAvailable();
    }

    public static boolean isConnected() {
        return isNetworkAvailable();
    }

    public static boolean isWifi() {
        return isConnectedType(ConnectivityManager.TYPE_WIFI);
    }

    public static boolean isWifiConnected() {
        return isWifi();
    }

    public static boolean isMobileConnected() {
        return isConnectedType(ConnectivityManager.TYPE_MOBILE);
    }
}
