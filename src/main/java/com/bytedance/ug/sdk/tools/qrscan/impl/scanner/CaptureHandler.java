/*
 * Ties decoding to the capture screen's lifecycle. onResume checks the camera permission and
 * requests it if missing. Otherwise it resumes the barcode view and re-attaches the last decode
 * callback. decode always remembers the callback but attaches it to the barcode view only while
 * resumed, so a callback given while paused is attached on the next resume. The state integer is
 * saved and restored through the instance-state bundle under "capture_state".
 */
package com.bytedance.ug.sdk.tools.qrscan.impl.scanner;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Drives the capture screen's decoding: asks for the camera permission, and hands the decode
 * callback to the barcode view while the screen is resumed.
 */
public class CaptureHandler {
    private static final int CAMERA_PERMISSION_REQUEST = 250;
    private final Activity activity;
    private final DecoratedBarcodeView barcodeView;
    /**
     * The last callback passed to decode, kept so resumeDecode can attach it again after a pause;
     * cleared only by onDestroy.
     */
    private ContextHolder pendingCallback;
    private boolean resumed;
    /**
     * Changed only by setState and by restoring a saved bundle; stays 0 when no saved value
     * exists.
     */
    private int state;

    public CaptureHandler(Activity activity, DecoratedBarcodeView barcodeView) {
        this.activity = activity;
        this.barcodeView = barcodeView;
    }

    public void initFromIntent(Intent intent, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            state = savedInstanceState.getInt("capture_state", 0);
        }
    }

    public void decode(ContextHolder callback) {
        pendingCallback = callback;
        // While paused the callback is only stored, not attached.
        if (resumed) {
            barcodeView.getBarcodeView().setCallback(callback);
        }
    }

    public void resumeDecode() {
        if (pendingCallback != null) {
            decode(pendingCallback);
        }
    }

    /**
     * Detaches the callback but keeps pendingCallback, so the next onResume attaches it again.
     */
    public void stopDecode() {
        barcodeView.getBarcodeView().clearCallback();
    }

    public void onResume() {
        resumed = true;
        // Returns before resuming the barcode view. resumed is already true, so when the grant
        // arrives, onRequestPermissionsResult calls onResume again and passes this check.
        if (activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST);
            return;
        }
        barcodeView.getBarcodeView().onResume();
        resumeDecode();
    }

    public void onPause() {
        resumed = false;
        barcodeView.getBarcodeView().onPause();
    }

    public void onDestroy() {
        // Dropping the callback here stops a later resumeDecode from attaching it.
        pendingCallback = null;
        barcodeView.getBarcodeView().clearCallback();
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("capture_state", state);
    }

    /** Without the camera there is nothing to scan: the screen closes. */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != CAMERA_PERMISSION_REQUEST) {
            return;
        }
        // An empty grantResults, as when the request is cancelled, counts as a denial and closes
        // the screen.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onResume();
        } else {
            activity.finish();
        }
    }

    public void setState(int state) {
        this.state = state;
    }
}
