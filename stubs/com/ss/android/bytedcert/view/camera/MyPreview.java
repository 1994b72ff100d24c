// Stand-in for the identity-verification SDK's camera preview (the camera is a device: a plain stand-in that shows nothing and
// takes no photo).
package com.ss.android.bytedcert.view.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class MyPreview extends SurfaceView {
    public MyPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** There is no camera, so no photo is delivered. */
    public void takePicture(PictureCallback callback) {
    }

    public void openFlash() {
    }

    public void closeFlash() {
    }

    public void restartPreview() {
    }
}
