// Stand-in for the identity-verification SDK's camera settings (the camera is a device; the SDK is not in this build).
package com.ss.android.bytedcert.view.camera;

public final class CameraConfig {
    /** 1 for the hold-card photo, 0 for card photos. */
    public static int cameraMode;
    /** 0 back camera, 1 front camera. */
    public static int cameraFacing;

    private CameraConfig() {
    }
}
