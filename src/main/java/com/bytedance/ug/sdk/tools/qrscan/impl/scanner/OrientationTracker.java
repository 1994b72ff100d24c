/*
 * Reports changes of the display rotation to a RotationListener, using an OrientationEventListener
 * only as a trigger to re-read the default display's rotation. start first tears down any earlier
 * session, then stores the listener and window manager, enables sensor callbacks and records the
 * current rotation as the baseline. Each callback compares the display rotation with that baseline
 * and notifies only when it differs. stop disables the sensor listener and clears the shared
 * fields, and the callback checks those fields, so events that arrive after stop do nothing.
 */
package com.bytedance.ug.sdk.tools.qrscan.impl.scanner;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;
import android.view.WindowManager;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class OrientationTracker {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Rotation last reported, or recorded at start, so repeated sensor events with the same
     * display rotation are not forwarded.
     */
    private int lastRotation;
    private WindowManager windowManager;
    private OrientationEventListener orientationListener;
    private RotationListener rotationListener;

    /**
     * 开始侦听方向事件。
     */
    public void start(Context context, RotationListener listener) {
        PatchProxyResult proxy = PatchProxy
                .proxy(new Object[] { context, listener }, this, changeQuickRedirect, false, 57541);
        // When PatchProxy reports the call as supported, the method returns without running its
        // own body; every method in this class begins with the same check.
        if (proxy.isSupported) {
            return;
        }

        // Calling stop first disables any listener from a previous start, so two sensor listeners
        // never feed the same tracker.
        stop();

        Context appContext = context.getApplicationContext();
        rotationListener = listener;
        windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        orientationListener = new OrientationEventListener(appContext, SensorManager.SENSOR_DELAY_NORMAL) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onOrientationChanged(int orientation) {
                PatchProxyResult proxy = PatchProxy
                        .proxy(new Object[] { orientation }, this, changeQuickRedirect, false, 57540);
                if (proxy.isSupported) {
                    return;
                }

                // 以屏幕当前的旋转为准，而不是传入的角度
                final WindowManager windowManager = OrientationTracker.this.windowManager;
                final RotationListener rotationListener = OrientationTracker.this.rotationListener;
                // The fields are read into locals because stop may null them; if either is already
                // null, the event came after stop and is dropped.
                if (windowManager == null || rotationListener == null) {
                    return;
                }
                int rotation = windowManager.getDefaultDisplay().getRotation();
                if (rotation != lastRotation) {
                    lastRotation = rotation;
                    rotationListener.onRotationChanged(rotation);
                }
            }
        };
        orientationListener.enable();
        // The baseline is taken after enabling; for example, if the display is already at
        // ROTATION_90, callbacks report nothing until it turns to another rotation.
        lastRotation = windowManager.getDefaultDisplay().getRotation();
    }

    /**
     * This instance may be reused after calling stop().
     */
    public void stop() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 57542);
        if (proxy.isSupported) {
            return;
        }

        if (orientationListener != null) {
            orientationListener.disable();
        }
        orientationListener = null;
        windowManager = null;
        rotationListener = null;
    }

}
