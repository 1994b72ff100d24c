// Stand-in for the identity-verification SDK's photo callback (the camera is a device; the SDK is not in this build).
package com.ss.android.bytedcert.view.camera;

public interface PictureCallback {
    default void onPhotoTaken(String fileName, byte[] data) {
    }

    default void onImageCaptured(String fileName, byte[] data) {
    }
}
