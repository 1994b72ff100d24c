// Stand-in for the Douyin open SDK's starter of the app or web authorisation.
package com.bytedance.sdk.open.aweme.authorize;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.utils.AppLogger;

public class AuthorizeHelper {
    private final String clientKey;

    public AuthorizeHelper(String clientKey) {
        this.clientKey = clientKey;
    }

    private Bundle extras(Activity activity, Authorization.Request request, String localEntry) {
        request.clientKey = clientKey;
        request.callerPackage = activity.getPackageName();
        if (request.callerLocalEntry == null) {
            request.callerLocalEntry = localEntry;
        }
        Bundle bundle = new Bundle();
        request.toBundle(bundle);
        return bundle;
    }

    /** Opens the Douyin app's authorisation entry with the request. */
    public boolean authorizeInApp(Activity activity, Authorization.Request request, String packageName, String remoteEntry,
            String localEntry, String sdkName, String sdkVersion) {
        if (activity == null) {
            return false;
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageName, remoteEntry));
        intent.putExtras(extras(activity, request, localEntry));
        intent.putExtra("_aweme_open_sdk_params_sdk_name", sdkName);
        intent.putExtra("_aweme_open_sdk_params_sdk_version", sdkVersion);
        try {
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            AppLogger.error("AuthorizeHelper", "authorizeInApp: fail to startActivity", e);
            return false;
        }
    }

    /** Opens the web authorisation screen with the request. */
    public boolean authorizeInWeb(Activity activity, Class<?> webActivity, Authorization.Request request) {
        if (activity == null) {
            return false;
        }
        Intent intent = new Intent(activity, webActivity);
        intent.putExtras(extras(activity, request, null));
        try {
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            AppLogger.error("AuthorizeHelper", "authorizeInWeb: fail to startActivity", e);
            return false;
        }
    }
}
