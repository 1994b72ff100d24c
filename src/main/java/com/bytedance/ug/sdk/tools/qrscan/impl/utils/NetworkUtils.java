/*
 * Sorts the active network into NONE, WIFI or MOBILE through ConnectivityManager.
 * isNetworkAvailable is true for anything but NONE.
 */
package com.bytedance.ug.sdk.tools.qrscan.impl.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state for the scanner, which resolves codes online.
 */
public final class NetworkUtils {
    private NetworkUtils() {
    }

    public enum NetworkType {
        NONE, MOBILE, WIFI
    }

    public static boolean isNetworkAvailable(Context context) {
        return getNetworkType(context) != NetworkType.NONE;
    }

    public static NetworkType getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service, no active network, or one that is not yet connected all count as
        // NONE.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetworkType.NONE;
        }
        // Any connected network that is not Wi-Fi, such as Ethernet, is reported as MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkType.WIFI : NetworkType.MOBILE;
    }
}
