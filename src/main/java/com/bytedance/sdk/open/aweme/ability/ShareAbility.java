/*
 * Launches another app's activity with a share request. share validates its inputs and serializes
 * the DataParams into a Bundle. It then adds the client key, caller package, SDK name and version
 * and an entry name, and starts an explicit Intent for result. The target component is the given
 * remote package plus an activity name built by prefixing a fixed package path. It logs and
 * returns false on any rejected input or launch failure, and returns true once
 * startActivityForResult returns without throwing; the remote activity's outcome is not seen here.
 */
package com.bytedance.sdk.open.aweme.ability;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sdk.open.aweme.ability.AbilityParams.DataParams;
import com.bytedance.sdk.open.aweme.utils.AppLogger;

public class ShareAbility {

    public static ChangeQuickRedirect quickRedirect;

    /**
     * Sent as the client key in every bundle that share builds.
     */
    private final String clientKey;
    /**
     * Used only for its package name; the passed Activity is what performs the launch.
     */
    private final Context context;


    public ShareAbility(Context context, String clientKey) {
        this.context = context;
        this.clientKey = clientKey;
    }

    public boolean share(Activity activity, String entry, String remotePackageName, String activityName, DataParams request, String cSdkName, String cSdkVersion) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity, entry, remotePackageName, activityName, request, cSdkName, cSdkVersion}, this, quickRedirect, false, 51851);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        if (activity == null) {
            AppLogger.error("CommonAbilityImpl", "share: activity is null");
            return false;
        }
        // TextUtils.isEmpty treats both null and the empty string as empty, so either is rejected.
        if (TextUtils.isEmpty(remotePackageName)) {
            AppLogger.error("CommonAbilityImpl", "share: remotePackageName is " + remotePackageName);
            return false;
        }
        if (request == null) {
            AppLogger.error("CommonAbilityImpl", "share: request is null");
            return false;
        }

        // checkArgs fails for a type of zero or below, as well as for anything the superclass
        // rejects.
        if (!request.checkArgs()) {
            AppLogger.error("CommonAbilityImpl", "share: checkArgs fail");
            return false;
        }
        Bundle bundle = new Bundle();
        request.toBundle(bundle);
        bundle.putString("_aweme_open_sdk_params_ability_client_key", clientKey);
        bundle.putString("_aweme_open_sdk_params_ability_caller_package", context.getPackageName());
        bundle.putString("_aweme_open_sdk_params__ability_caller_sdk_version", "1");
        bundle.putString("_aweme_params_caller_open_sdk_name", cSdkName);
        bundle.putString("_aweme_params_caller_open_sdk_version", cSdkVersion);
        // The entry key is set only when the request has no callerLocalEntry; for example, package
        // a.b and entry X give a.b.X.
        if (TextUtils.isEmpty(request.callerLocalEntry)) {
            bundle.putString("_bytedance_params_from_entry", context.getPackageName() + "." + entry);
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(remotePackageName, buildActivityName(activityName)));
        intent.putExtras(bundle);
        try {
            // Request code 104 identifies this launch in the calling activity's onActivityResult.
            activity.startActivityForResult(intent, 104);
        } catch (Exception e) {
            AppLogger.error("CommonAbilityImpl", "fail to startActivity", e);
            return false;
        }
        return true;
    }

    private String buildActivityName(String activityName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activityName}, this, quickRedirect, false, 51852);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // The name is appended verbatim, so activityName must be relative to this prefix; a null
        // becomes the text "null".
        return "com.ss.android.ugc.aweme." + activityName;
    }

}
