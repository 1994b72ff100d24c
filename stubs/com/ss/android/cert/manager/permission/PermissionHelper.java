// Stand-in for the identity-verification SDK's runtime-permission helper (the SDK is not in this build): reports which of the
// requested permissions are granted, and asks for the rest from an Activity.
package com.ss.android.cert.manager.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.ss.android.cert.manager.CertSdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class PermissionHelper {
    private PermissionHelper() {
    }

    public static void requestPermissions(Context context, PermissionRequestBuilder request) {
        List<String> missing = new ArrayList<>();
        for (PermissionEntity entity : request.permissions.values()) {
            entity.granted = ContextCompat.checkSelfPermission(context, entity.permission)
                    == PackageManager.PERMISSION_GRANTED;
            if (!entity.granted) {
                missing.add(entity.permission);
            }
        }
        if (!missing.isEmpty() && context instanceof Activity) {
            CertSdk.getInstance().getComplianceAdapter().requestPermissions((Activity) context,
                    missing.toArray(new String[0]), 0);
        }
        if (request.callback != null) {
            // The second flag tells the caller to go on to the next screen: only when all are granted.
            request.callback.onRequest(missing.isEmpty(), missing.isEmpty(), request.permissions);
        }
        if (request.resultCallback != null) {
            HashMap<String, Integer> results = new HashMap<>();
            for (PermissionEntity entity : request.permissions.values()) {
                results.put(entity.permission, entity.granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            }
            request.resultCallback.onResult(!missing.isEmpty(), missing.isEmpty(), results);
        }
    }

    public interface PermissionCallback {
        void onRequest(boolean granted, boolean proceed, HashMap<String, PermissionEntity> permissions);
    }
}
