/*
 * Maps the type codes from NetworkUtils to "wifi", "mobile" or "none", and reads the connected
 * network's SSID from WifiManager. Only the application context is kept, so the instance does not
 * hold onto the Context it was built with.
 */
package com.bytedance.flutter.vessel.host.impl;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.bytedance.flutter.vessel.dynamic.util.NetworkUtils;
import com.bytedance.flutter.vessel.host.api.device.IHostConnectivityService;

/** The device's network, from ConnectivityManager and WifiManager. */
public class DefaultConnectivityImpl implements IHostConnectivityService {
    private final Context mContext;

    public DefaultConnectivityImpl(Context context) {
        mContext = context.getApplicationContext();
    }

    @Override
    public String checkConnectivity() {
        switch (NetworkUtils.getNetworkType(mContext)) {
            case NetworkUtils.NETWORK_WIFI:
                return "wifi";
            case NetworkUtils.NETWORK_MOBILE:
                return "mobile";
            default:
                return "none";
        }
    }

    /** The Wi-Fi network's name without quotes, or "" when there is none. */
    @Override
    public String getWifiName() {
        WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        // A null SSID and Android's "<unknown ssid>" placeholder both become "". Quotes wrapping
        // the name are removed, so "\"Home\"" becomes Home.
        return ssid == null || "<unknown ssid>".equals(ssid) ? "" : ssid.replace("\"", "");
    }
}
