/*
 * Supplies the fixed identity that BaseCheckHelperImpl uses to check one installed app: its
 * package name, expected signature and auth request API level 1. Capability questions combine
 * isAppInstalled with isAppSupportAPI against the app's remote activities. Each non-constant
 * method first calls PatchProxy.proxy with patchRedirect and returns that result when isSupported
 * is set; otherwise its own body runs.
 */
package com.bytedance.sdk.open.auth;

import android.content.Context;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sdk.open.aweme.ability.AbilityParams;
import com.bytedance.sdk.open.aweme.base.BaseCheckHelperImpl;
import com.bytedance.sdk.open.aweme.utils.ComponentUtils;

public class DouYinCheckHelper extends BaseCheckHelperImpl {
    /**
     * Static redirect passed to every PatchProxy.proxy call in this class; each method adds its
     * own integer id.
     */
    public static ChangeQuickRedirect patchRedirect;

    public DouYinCheckHelper(Context context) {
        super(context);
    }

    @Override // com.bytedance.sdk.open.aweme.base.BaseCheckHelperImpl
    public int getAuthRequestApi() {
        return 1;
    }

    @Override // com.bytedance.sdk.open.aweme.base.BaseCheckHelperImpl
    public String getPackageName() {
        return "com.ss.android.ugc.aweme";
    }

    @Override // com.bytedance.sdk.open.aweme.base.BaseCheckHelperImpl
    public String getSignature() {
        return "aea615ab910015038f73c47e45d21466";
    }

    @Override // com.bytedance.sdk.open.aweme.base.BaseCheckHelperImpl
    public String buildComponentClassName(String packageName, String className) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{packageName, className}, this, patchRedirect, false, 52307);
        return proxy.isSupported ? (String) proxy.result : ComponentUtils.buildClassName(packageName, className);
    }

    @Override // com.bytedance.sdk.open.aweme.base.BaseCheckHelperImpl
    public boolean isShareSupportFileProvider() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 52308);
        // File-provider sharing needs the app installed and its remote auth entry activity
        // supporting API level 7; the install check comes first, so isAppSupportAPI is skipped
        // when the app is absent.
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : isAppInstalled() && isAppSupportAPI(getPackageName(), getRemoteAuthEntryActivity(), 7);
    }

    public boolean isCommonAbilitySupported(int type) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(type)}, this, patchRedirect, false, 52309);
        // The ability type is mapped by AbilityParams.convertType to the API level that the
        // common-ability activity must support.
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : isAppInstalled() && isAppSupportAPI(getPackageName(), BaseCheckHelperImpl.REMOTE_COMMON_ABILITY_ACTIVITY, AbilityParams.convertType(type));
    }
}
