package com.bytedance.ug.sdk.tools.qrscan.impl.camera;

/**
 * The scanner's camera. This build has no camera device behind it: it never opens, so no preview
 * frames arrive and the torch stays off.
 */
public class CameraManager {
    private boolean torchOn;

    public boolean isOpen() {
        return false;
    }

    public void requestPreviewFrame(CaptureCallback callback) {
    }

    public boolean isTorchOn() {
        return torchOn;
    }

    public void setTorch(boolean on) {
        torchOn = on && isOpen();
    }
}
