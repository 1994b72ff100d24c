/*
 * Opens CaptureActivity from the given activity with an explicit intent that carries no extras.
 */
package com.bytedance.ug.sdk.tools.qrscan.impl.zxing.android;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.ug.sdk.tools.qrscan.impl.scanner.CaptureActivity;

/**
 * Opens the capture screen from the calling activity.
 */
public class CaptureLauncher {
    private final Activity activity;

    public CaptureLauncher(Activity activity) {
        this.activity = activity;
    }

    public void launch() {
        // startActivity, not startActivityForResult, so the caller gets no scan result back
        // through onActivityResult.
        activity.startActivity(new Intent(activity, CaptureActivity.class));
    }
}
