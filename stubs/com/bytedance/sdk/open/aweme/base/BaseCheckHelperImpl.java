// Stand-in for the Douyin open SDK's check of an installed Douyin app.
package com.bytedance.sdk.open.aweme.base;

import android.content.Context;
import android.content.pm.PackageManager;

public abstract class BaseCheckHelperImpl {
    public static final String REMOTE_COMMON_ABILITY_ACTIVITY = "openability.CommonAbilityActivity";
    protected final Context context;

    public BaseCheckHelperImpl(Context context) {
        this.context = context;
    }

    public abstract int getAuthRequestApi();

    public abstract String getPackageName();

    public abstract String getSignature();

    public abstract String buildComponentClassName(String packageName, String className);

    public abstract boolean isShareSupportFileProvider();

    public boolean isAppInstalled() {
        try {
            context.getPackageManager().getPackageInfo(getPackageName(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean isAppSupportAuthorization() {
        return isAppInstalled() && getAuthRequestApi() > 0;
    }

    /** Whether the app has the activity that serves the API (requiredApi is the ability's type). */
    public boolean isAppSupportAPI(String packageName, String activity, int requiredApi) {
        if (requiredApi == Integer.MAX_VALUE) {
            return false;
        }
        android.content.Intent intent = new android.content.Intent();
        intent.setComponent(new android.content.ComponentName(packageName, buildComponentClassName(packageName, activity)));
        return context.getPackageManager().resolveActivity(intent, 0) != null;
    }

    /** Whether the app can switch accounts during an authorisation. */
    public boolean isSupportAuthSwitchAccount() {
        return isAppSupportAPI(getPackageName(), "openauthorize.AwemeAuthorizedActivity", getAuthRequestApi());
    }

    public String getRemoteAuthEntryActivity() {
        return buildComponentClassName(getPackageName(), "openauthorize.AwemeAuthorizedActivity");
    }
}
