package com.ss.android.caijing.cjpay.env.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks for runtime permissions on behalf of the cashier's pages and hands each request's results
 * to its callback; the screen that asked passes the system's answer to
 * {@link #onRequestPermissionsResult}.
 */
public class PermissionDispatcher {
    public interface PermissionCallback {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    private static final PermissionDispatcher INSTANCE = new PermissionDispatcher();

    private final Map<Integer, PermissionRequest> pending = new HashMap<>();

    public static PermissionDispatcher getInstance() {
        return INSTANCE;
    }

    public static boolean hasPermission(Context context, String permission) {
        return context != null
                && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Answers at once when every permission is held; otherwise asks the system. */
    public void requestPermissions(Activity activity, int requestCode, String[] permissions, String[] descriptions,
                                   PermissionCallback callback) {
        PermissionRequest request = new PermissionRequest.Builder().setRequestCode(requestCode)
                .setPermissions(permissions).setDescriptions(descriptions).setCallback(callback).build();
        boolean allGranted = true;
        for (String permission : permissions) {
            boolean granted = hasPermission(activity, permission);
            request.putResult(permission, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            allGranted &= granted;
        }
        if (allGranted) {
            request.notifyCallback();
            return;
        }
        pending.put(requestCode, request);
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /** The system's answer to a request; returns false when no request of that code waits. */
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionRequest request = pending.remove(requestCode);
        if (request == null) {
            return false;
        }
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            request.putResult(permissions[i], grantResults[i]);
        }
        request.notifyCallback();
        return true;
    }
}
