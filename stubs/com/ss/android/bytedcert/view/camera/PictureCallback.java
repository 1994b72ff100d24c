// Stand-in for the identity-verification SDK's PictureCallback (the SDK is not in this build).
package com.ss.android.bytedcert.view.camera;

public interface PictureCallback {
}
