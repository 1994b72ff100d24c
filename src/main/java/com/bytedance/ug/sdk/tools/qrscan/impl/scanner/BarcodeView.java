/*
 * Camera view that runs one decode session at a time through a ScanDecoder. The ScanDecoder posts
 * its results and zoom requests back to a Handler. A session starts when a callback is set, when
 * the view resumes, or when the surface becomes ready while a callback is waiting. The first
 * successful decode is passed to the callback, after which the callback is cleared and the preview
 * stopped, so each setCallback gives at most one result. The decode area is passed to the decoder
 * and also turned into the camera focus area.
 */
package com.bytedance.ug.sdk.tools.qrscan.impl.scanner;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ug.sdk.tools.qrscan.constants.Id;

public class BarcodeView extends Hooks {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Volatile because it is written from clearCallback and setCallback and read in the handler
     * and in onSurfaceReady.
     */
    private volatile ContextHolder callback = null;

    private ScanDecoder cameraController;
    private DecodeArea decodeArea;
    private Handler handler;
    private final Handler.Callback handlerCallback = new Handler.Callback() {
        public static ChangeQuickRedirect patchRedirect;
        @Override
        public boolean handleMessage(Message message) {
            PatchProxyResult r = PatchProxy.proxy(new Object[]{message}, this, patchRedirect, false, 57322);
            if (r.isSupported) {
                return (boolean) r.result;
            }
            // Any message other than a decode success is taken as a zoom request, and its obj must
            // be a Float or the cast throws.
            if (message.what == Id.DECODE_SUCCEEDED) {
                if (callback != null) {
                    callback.onResult((Result) message.obj);
                }
                // Clearing after delivery makes decoding one-shot; a new setCallback is needed to
                // scan again.
                clearCallback();
            }
            else {
                float zoom = (float) message.obj;
                setZoom(zoom);
            }
            return false;
        }
    };

    private void initHandler() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 57329).isSupported) {
            return;
        }
        // Without a Looper argument the Handler binds to the constructing thread's looper, so
        // messages are handled on the thread that created the view.
        handler = new Handler(handlerCallback);
    }

    public BarcodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHandler();
    }

    public void setCallback(ContextHolder callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, patchRedirect, false, 57324).isSupported) {
            return;
        }
        this.callback = callback;

        // The callback is set before starting, so a surface that becomes ready later can also
        // restart the session.
        startPreview();
    }

    public void setDecodeArea(DecodeArea decodeArea) {
        if (PatchProxy.proxy(new Object[]{decodeArea}, this, patchRedirect, false, 57326).isSupported) {
            return;
        }
        // A running decoder gets the new area at once; a later decoder picks it up in startPreview
        // from the stored field.
        if (cameraController != null) {
            cameraController.setResultPointCallback(decodeArea);
        }
        this.decodeArea = decodeArea;
        setFocusArea(toCameraArea(decodeArea));
    }

    // Maps the decode area onto the camera's [-1000, 1000] coordinate space
    private Camera.Area toCameraArea(DecodeArea decodeArea) {
        PatchProxyResult r = PatchProxy.proxy(new Object[]{decodeArea}, this, patchRedirect, false, 57327);
        if (r.isSupported) {
            return (Camera.Area) r.result;
        }
        Camera.Area area = null;
        if (decodeArea != null) {
            // These read the field, not the parameter; setDecodeArea assigns the field first, so
            // both refer to the same area when called from there.
            int cameraTop = (int) (2000 * (this.decodeArea.getValue(1)));
            int cameraLeft = (int) (2000 * (this.decodeArea.getValue(0)));
            int cameraWidth = (int) (2000 * (this.decodeArea.getValue(3)));
            int cameraHeight = (int) (2000 * (this.decodeArea.getValue(2)));

            // Values are scaled by 2000 and shifted by -1000: a value of 0.25 from getValue(1)
            // gives a left edge of -500. The width and height from getValue(3) and getValue(2) are
            // then added.
            int left = -1000 + cameraTop;
            int bottom = -1000 + cameraLeft;
            int right = left + cameraWidth;
            int top = bottom + cameraHeight;
            // Each edge is clamped to [-1000, 1000] so that an area running off the frame still
            // gives valid camera coordinates.
            if (left < -1000) {
                left = -1000;
            }
            if (left > 1000) {
                left = 1000;
            }
            if (bottom < -1000) {
                bottom = -1000;
            }
            if (bottom > 1000) {
                bottom = 1000;
            }
            if (right > 1000) {
                right = 1000;
            }
            if (right < -1000) {
                right = -1000;
            }
            if (top > 1000) {
                top = 1000;
            }
            if (top < -1000) {
                top = -1000;
            }

            Rect focusRect = new Rect(left, bottom, right, top);

            // A weight of 1000 is the largest weight Camera.Area accepts.
            area = new Camera.Area(focusRect, 1000);
        }
        return area;
    }

    public void clearCallback() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 57330).isSupported) {
            return;
        }
        synchronized (this) {
            callback = null;
        }
        stopPreview();
    }

    public void startPreview() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 57331).isSupported) {
            return;
        }
        // Any previous decoder is stopped first, so at most one ScanDecoder is ever running.
        stopPreview();

        // No decoder is created while the preview is inactive. Surface readiness or resume calls
        // startPreview again later.
        if (isPreviewActive()) {
            cameraController = new ScanDecoder(getCameraInstance(), handler);
            cameraController.setResultPointCallback(decodeArea);
            cameraController.start();
        }
    }

    @Override
    public void onSurfaceReady() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 57323).isSupported) {
            return;
        }
        super.onSurfaceReady();

        synchronized (this) {
            // With no pending callback nobody wants a result, so the surface comes up without
            // decoding.
            if (callback == null) {
                return;
            }
        }

        startPreview();
    }

    public void stopPreview() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 57332).isSupported) {
            return;
        }
        if (cameraController != null) {
            cameraController.stop();
            cameraController = null;
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 57328).isSupported) {
            return;
        }
        // The decoder starts before the superclass resumes; if the preview is not active yet,
        // onSurfaceReady starts it later.
        startPreview();
        super.onResume();
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 57325).isSupported) {
            return;
        }
        // The decoder is stopped before the superclass pauses, so it never runs while the camera
        // is being released.
        stopPreview();
        super.onPause();
    }
}
