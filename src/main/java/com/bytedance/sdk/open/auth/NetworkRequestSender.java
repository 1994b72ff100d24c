/*
 * Supplies BaseCheckHelperImpl with the Douyin Lite app's package name and fixed answers for its
 * other check hooks. It adds a common-ability check that requires the app to be installed.
 */
package com.bytedance.sdk.open.auth;

import android.content.Context;
import com.bytedance.sdk.open.aweme.ability.AbilityParams;
import com.bytedance.sdk.open.aweme.base.BaseCheckHelperImpl;

/** Checks the Douyin Lite app: installed, and able to authorise or serve a common ability. */
public class NetworkRequestSender extends BaseCheckHelperImpl {
    private final ClientKeyConfig config;

    public NetworkRequestSender(Context context, ClientKeyConfig config) {
        super(context);
        this.config = config;
    }

    @Override
    public int getAuthRequestApi() {
        return 1;
    }

    @Override
    public String getPackageName() {
        return "com.ss.android.ugc.aweme.lite";
    }

    @Override
    public String getSignature() {
        return "";
    }

    @Override
    public String buildComponentClassName(String packageName, String className) {
        // Joins package and class with a dot: "p" and "Act" give "p.Act".
        return packageName + "." + className;
    }

    @Override
    public boolean isShareSupportFileProvider() {
        return false;
    }

    public boolean isCommonAbilitySupported(int type) {
        // The && skips the support check when the app is not installed. Otherwise it passes the
        // package, the common ability activity and the ability type mapped by
        // AbilityParams.convertType to isAppSupportAPI.
        return isAppInstalled() && isAppSupportAPI(getPackageName(), REMOTE_COMMON_ABILITY_ACTIVITY, AbilityParams.convertType(type));
    }
}
