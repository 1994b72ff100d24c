// Stand-in for the identity-verification SDK's permission request (the SDK is not in this build).
package com.ss.android.cert.manager.permission;

import java.util.HashMap;

public class PermissionRequestBuilder {
    HashMap<String, PermissionEntity> permissions = new HashMap<>();
    PermissionHelper.PermissionCallback callback;
    PermissionResultCallback resultCallback;

    public PermissionRequestBuilder addPermission(PermissionEntity entity) {
        permissions.put(entity.permission, entity);
        return this;
    }

    public PermissionRequestBuilder setPermissions(HashMap<String, PermissionEntity> permissions) {
        this.permissions = permissions == null ? new HashMap<>() : permissions;
        return this;
    }

    public PermissionRequestBuilder setCallback(PermissionHelper.PermissionCallback callback) {
        this.callback = callback;
        return this;
    }

    public PermissionRequestBuilder setCallback(PermissionResultCallback callback) {
        this.resultCallback = callback;
        return this;
    }

    /** The answer as permission name -> PackageManager grant result. */
    public interface PermissionResultCallback {
        void onResult(boolean shouldCallSystemPermission, boolean isSuccess, HashMap<String, Integer> permissionResultMaps);
    }
}
