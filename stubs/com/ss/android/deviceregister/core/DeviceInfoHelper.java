// Stand-in for the device-register SDK's header builder: app, OS, device and id fields from Android's own APIs.
package com.ss.android.deviceregister.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.ss.android.deviceregister.DeviceRegister;

import org.json.JSONObject;

import java.util.Locale;
import java.util.TimeZone;

public final class DeviceInfoHelper {
    private static final String[] PHONE_DETAIL_KEYS = {"openudid", "device_model", "device_brand", "device_manufacturer", "resolution", "display_density", "density_dpi"};
    private static volatile Context appContext;
    private static volatile String userAgent;

    private DeviceInfoHelper() {
    }

    /** Fills the header; returns false when the app's package info cannot be read. */
    public static boolean loadHeader(Context context, JSONObject header, boolean sendDisabled) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            header.put("package", context.getPackageName());
            header.put("app_version", info.versionName);
            header.put("version_code", info.versionCode);
            header.put("os", "Android");
            header.put("os_version", Build.VERSION.RELEASE);
            header.put("os_api", Build.VERSION.SDK_INT);
            header.put("device_model", Build.MODEL);
            header.put("device_brand", Build.BRAND);
            header.put("device_manufacturer", Build.MANUFACTURER);
            header.put("language", Locale.getDefault().getLanguage());
            header.put("region", Locale.getDefault().getCountry());
            header.put("timezone", TimeZone.getDefault().getRawOffset() / 3600000);
            header.put("tz_name", TimeZone.getDefault().getID());
            header.put("resolution", dm.heightPixels + "x" + dm.widthPixels);
            header.put("display_density", dm.densityDpi);
            header.put("density_dpi", dm.densityDpi);
            header.put("openudid", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            header.put("clientudid", DeviceRegister.getClientUdid());
            header.putOpt("channel", DeviceRegister.getChannel());
            String did = DeviceRegister.getDeviceId();
            String iid = DeviceRegister.getInstallId();
            if (did != null) {
                header.put("device_id", did);
            }
            if (iid != null) {
                header.put("install_id", iid);
            }
            applyPhoneDetailSetting(header);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Drops the phone-detail fields while the log config forbids reporting them. */
    public static void applyPhoneDetailSetting(JSONObject header) {
        if (DeviceRegister.isPhoneDetailForbidden()) {
            for (String key : PHONE_DETAIL_KEYS) {
                header.remove(key);
            }
        }
    }

    public static void setUserAgent(Context context, String ua) {
        userAgent = ua;
    }

    public static String getUserAgent(Context context) {
        return userAgent;
    }

    public static String getAppVersion() {
        PackageInfo info = packageInfo();
        return info == null ? null : info.versionName;
    }

    public static int getAppVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public static int getVersionCode() {
        return getAppVersionCode();
    }

    private static PackageInfo packageInfo() {
        Context c = appContext;
        try {
            return c == null ? null : c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
