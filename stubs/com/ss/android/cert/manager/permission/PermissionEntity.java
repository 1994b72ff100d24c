// Stand-in for the identity-verification SDK's permission entry (the SDK is not in this build).
package com.ss.android.cert.manager.permission;

import android.Manifest;
import android.content.Context;

public class PermissionEntity {
    public final String permission;
    public boolean granted;

    public PermissionEntity(String permission) {
        this.permission = permission;
    }

    public static PermissionEntity getCameraEntity(Context context) {
        return new PermissionEntity(Manifest.permission.CAMERA);
    }

    public static PermissionEntity getRecordAudioEntity(Context context) {
        return new PermissionEntity(Manifest.permission.RECORD_AUDIO);
    }
}
