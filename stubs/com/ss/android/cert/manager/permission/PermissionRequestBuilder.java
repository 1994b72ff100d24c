// Stand-in for the identity-verification SDK's permission request (the SDK is not in this build).
package com.ss.android.cert.manager.permission;

import java.util.HashMap;

public class PermissionRequestBuilder {
    HashMap<String, PermissionEntity> permissions = new HashMap<>();
    PermissionHelper.PermissionCallback callback;

    public PermissionRequestBuilder setPermissions(HashMap<String, PermissionEntity> permissions) {
        this.permissions = permissions == null ? new HashMap<>() : permissions;
        return this;
    }

    public PermissionRequestBuilder setCallback(PermissionHelper.PermissionCallback callback) {
        this.callback = callback;
        return this;
    }
}
