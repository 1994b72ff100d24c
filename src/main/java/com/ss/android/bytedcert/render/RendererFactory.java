/*
 * Picks the concrete camera renderer for a capture page and passes the same six arguments to
 * whichever class is chosen.
 */
package com.ss.android.bytedcert.render;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.ss.android.bytedcert.camera.display.CameraDisplayV2;
import com.ss.android.bytedcert.preview.CameraPreviewRenderer;
import com.ss.android.cert.manager.CertConfigManager;

/**
 * Renderer Factory, supporting creating different type of renderer
 */
public class RendererFactory {
    public static ChangeQuickRedirect patchRedirect;

    public static AbstractCameraRenderer createRenderer(Context context,
                                                        RendererCallbacks.PreviewSizeCallback previewSizeCallback, GLSurfaceView glSurfaceView,
                                                        Bundle bundle, boolean isVideo, String pageEventTag) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, previewSizeCallback, glSurfaceView,
                bundle, isVideo ? (byte) 1 : (byte) 0, pageEventTag}, null, patchRedirect, true, 60443);
        // A supported patch result bypasses the selection below entirely.
        if (result.isSupported) {
            return (AbstractCameraRenderer) result.result;
        } else if (CertConfigManager.getInstance().isLoggingEnabled() &&
                Build.VERSION.SDK_INT >= 21) {
            // This renderer is chosen only when CertConfigManager reports isLoggingEnabled() and
            // the device runs API level 21 or higher; both conditions must hold.
            return new CameraDisplayV2(context, previewSizeCallback, glSurfaceView, bundle,
                    isVideo, pageEventTag);
        } else {
            // This is the fallback for every other case, e.g. logging disabled on any API level,
            // or logging enabled on a device below API 21.
            return new CameraPreviewRenderer(context, previewSizeCallback, glSurfaceView, bundle,
                    isVideo, pageEventTag);
        }
    }
}
