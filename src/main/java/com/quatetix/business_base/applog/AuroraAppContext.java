/*
 * Holds the app's identity and version data in a process-wide singleton that serves both
 * AppCommonContext and AppLog's AppInfoProvider. setupBasic creates the instance on the first call
 * and registers it with ServiceManager. setupAfterPrivacyConsented then fills in the device ID,
 * and init runs both in that order. The constructor gathers names, channel and version values
 * once, from DependencyHolder and the package manager, and the getters return those stored values.
 * Each method that contains the PatchProxy check returns a supported proxy result instead of
 * running its own body.
 */
package com.quatetix.business_base.applog;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.quatetix.business_base.DependencyHolder;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.services.app.common.context.api.AppCommonContext;

public class AuroraAppContext implements AppCommonContext, com.ss.android.common.AppInfoProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * versionName and versionCode keep these defaults if the package lookup in the constructor
     * fails before assigning them.
     */
    private String versionName = "";
    private int versionCode = 1;
    private int updateVersionCode;
    private final int appId;
    private final Context context;
    private final String appName;
    private String channel;
    private final String chineseAppName;
    /**
     * Null until setupAfterPrivacyConsented reads it; it stays null on API 26 and above, without
     * consent, or when the read throws.
     */
    private String mDeviceId;

    // Reads the device ID through the privacy proxy instead of the TelephonyManager.
    public static String readDeviceId(TelephonyManager telephonyManager) {
        Object[] args = new Object[]{telephonyManager};
        PatchProxyResult proxyResult = PatchProxy.proxy(args, null, changeQuickRedirect, true, 3378);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        Bundle bundle = new Bundle();
        return com.bytedance.privacy.proxy.PrivacyManager.getCaller().call("DEVICE_ID", bundle);
    }

    private static String getApplicationName(Context context) {
        Object[] args = new Object[]{context};
        PatchProxyResult proxyResult = PatchProxy.proxy(args, null, changeQuickRedirect, true, 3384);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringRes = applicationInfo.labelRes;
        // A labelRes of 0 means the label is not a string resource, so the plain nonLocalizedLabel
        // is used instead.
        if (stringRes == 0) {
            return applicationInfo.nonLocalizedLabel.toString();
        } else {
            return context.getString(stringRes);
        }
    }

    public static void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 3383).isSupported) {
            return;
        }
        setupBasic(context);
        setupAfterPrivacyConsented(context);
    }

    public static void setupBasic(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 3381).isSupported) {
            return;
        }
        // Only the first call creates the instance, so later contexts are ignored, but each call
        // registers that same instance with ServiceManager again.
        if (instance == null) {
            AuroraAppContext commonAppContext = new AuroraAppContext(context);
            instance = commonAppContext;
        }

        ServiceManager.registerService(AppCommonContext.class, instance);
    }

    public static void setupAfterPrivacyConsented(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 3380).isSupported) {
            return;
        }
        // instance is dereferenced directly, so calling this before setupBasic throws
        // NullPointerException.
        instance.setupAfterPrivacyConsented();
    }


    private void setupAfterPrivacyConsented() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3382).isSupported) {
            return;
        }
        try {
            // The device ID is read only after consent and only below API level 26; otherwise
            // mDeviceId keeps its current value.
            if (DependencyHolder.getDefaultDependency().isPrivacyConsented() && Build.VERSION.SDK_INT < 26) {
                this.mDeviceId = readDeviceId((TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE));
            }
        } catch (Exception e) {
            // The device ID stays unset when it cannot be read.
        }
    }

    private static AuroraAppContext instance;

    public static AuroraAppContext instance() {
        return instance;
    }

    private AuroraAppContext(Context context) {

        this.context = context;
        // appId receives the dependency's version code and appName its version name, and getAid
        // and getAppName return them as stored.
        this.appId = DependencyHolder.getDefaultDependency().getVersionCode();
        this.appName = DependencyHolder.getDefaultDependency().getVersionName();
        this.channel = DependencyHolder.getDefaultDependency().getChannel();
        // An empty channel is reported as "debug".
        if (channel.isEmpty()) {
            this.channel = "debug";
        }
        this.chineseAppName = getApplicationName(context);
        try {
            PackageInfo packageInfo = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
            this.versionName = packageInfo.versionName;
            this.versionCode = packageInfo.versionCode;
            ApplicationInfo info = this.context.getPackageManager().getApplicationInfo(context.getPackageName(), 128);
            // metaData is null when the manifest carries no meta-data, in which case getInt throws
            // and updateVersionCode stays 0.
            Bundle metaData = info.metaData;
            // A missing UPDATE_VERSION_CODE key yields 0 from Bundle.getInt.
            this.updateVersionCode = metaData.getInt("UPDATE_VERSION_CODE");
            String ss_version_name = metaData.getString("SS_VERSION_NAME", null);
            // SS_VERSION_NAME replaces the package version name unless it is empty or the literal
            // text "null"; for example, "null" keeps packageInfo.versionName.
            if (!TextUtils.isEmpty(ss_version_name) && !"null".equals(ss_version_name)) {
                this.versionName = ss_version_name;
            }
        } catch (Exception exception) {
            // Keeps the version values read so far.
        }
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public String getStringAppName() {
        return this.chineseAppName;
    }

    @Override
    public String getAppName() {
        return this.appName;
    }

    @Override
    public String getVersion() {
        return this.versionName;
    }

    @Override
    public String getChannel() {
        return this.channel;
    }

    @Override
    public String getTweakedChannel() {
        Object[] args = new Object[0];
        PatchProxyResult proxyResult = PatchProxy.proxy(args, this, changeQuickRedirect, false, 3379);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Returns the same channel as getChannel, including the "debug" substitute.
        return getChannel();
    }

    @Override
    public int getVersionCode() {
        return this.versionCode;
    }

    @Override
    public String getDeviceId() {
        return mDeviceId;
    }

    @Override
    public int getUpdateVersionCode() {
        return updateVersionCode;
    }

    public void setUpdateVersionCode(int updateVersionCode) {
        this.updateVersionCode = updateVersionCode;
    }

    @Override
    public int getManifestVersionCode() {
        Object[] args = new Object[0];
        PatchProxyResult proxyResult = PatchProxy.proxy(args, this, changeQuickRedirect, false, 3377);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        // Mirrors getVersionCode, so it is the package versionCode, or 1 if the lookup failed
        // first.
        return getVersionCode();
    }

    @Override
    public String getManifestVersion() {
        return this.versionName;
    }

    @Override
    public int getAid() {
        return this.appId;
    }

    /**
     * No A/B testing data is provided: these getters return null, or 0 for the flag.
     */
    @Override
    public String getAbClient() {
        return null;
    }

    @Override
    public String getAbFeature() {
        return null;
    }

    @Override
    public long getAbFlag() {
        return 0;
    }

    @Override
    public String getAbGroup() {
        return null;
    }

    @Override
    public String getAbVersion() {
        return null;
    }

    /**
     * Empty strings rather than null are returned for the feedback key and the SDK app ID.
     */
    @Override
    public String getFeedbackAppKey() {
        return "";
    }

    @Override
    public String getSdkAppId() {
        return "";
    }
}
