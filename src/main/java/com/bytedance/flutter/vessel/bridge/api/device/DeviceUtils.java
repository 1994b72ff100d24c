/*
 * Static lookups of device facts for the bridge: build constants (maker, model, OS release, API
 * level and preferred ABI), screen size and density from display metrics, the Wi-Fi switch state,
 * and the status bar height from a system dimension resource. Each call reads its value fresh, and
 * nothing is cached.
 */
package com.bytedance.flutter.vessel.bridge.api.device;

import android.content.Context;
import android.content.res.Resources;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.DisplayMetrics;

/** Facts about the device and its screen. */
public class DeviceUtils {
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static int dp2px(float dp) {
        // Density comes from the system Resources rather than a Context, so it is the whole
        // device's. For example, 16dp at density 2.75 gives 44.0, which rounds to 44 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static boolean getWifiEnabled(Context context) {
        // The Wi-Fi service is looked up through the application context, and a null manager
        // counts as Wi-Fi off.
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi != null && wifi.isWifiEnabled();
    }

    public static String getSDKVersionName() {
        return Build.VERSION.RELEASE;
    }

    public static int getSDKVersionCode() {
        return Build.VERSION.SDK_INT;
    }

    /** The status bar's height in pixels, or 0. */
    public static int getStatusBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource does not exist, so the height falls back to 0
        // instead of throwing.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** The device's preferred ABI, e.g. "arm64-v8a". */
    public static String getArchitect() {
        // An empty ABI array yields "" rather than an index error.
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
