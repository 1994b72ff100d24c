package com.bytedance.ug.sdk.tools.qrscan.impl.scanner;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.bytedance.ug.sdk.tools.qrscan.impl.camera.CameraManager;

/**
 * Camera preview view: holds the camera while resumed; the preview is active once the camera is
 * open and the surface is ready.
 */
public class Hooks extends FrameLayout {
    private CameraManager camera;
    private boolean surfaceReady;

    public Hooks(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraManager getCameraInstance() {
        return camera;
    }

    public boolean isPreviewActive() {
        return camera != null && camera.isOpen() && surfaceReady;
    }

    public void onSurfaceReady() {
        surfaceReady = true;
    }

    public void onResume() {
        if (camera == null) {
            camera = new CameraManager();
        }
    }

    public void onPause() {
        surfaceReady = false;
        camera = null;
    }

    public void setZoom(float zoom) {
    }

    public void setFocusArea(Camera.Area area) {
    }
}
