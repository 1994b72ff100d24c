/*
 * Helps the capture screen pick an image from the album and decode it. A tap on the overlay starts
 * the system image picker with request code 1. decodeImage takes the picker's result intent, turns
 * its URI into a file path and passes it to QrScanManager.scanImage. The decode result is handled
 * on the UI thread, where it finishes the screen with that result. The barcode view reference is
 * held from bindBarcodeView until onDestroy.
 */
package com.bytedance.ug.sdk.tools.qrscan.impl.scanner;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

/**
 * The capture screen's helpers: the notice dialog, picking an image from the album (request 1)
 * and decoding it, and the overlay that opens the album.
 */
public class ScanViewHelper {
    private final CaptureActivity activity;
    private DecoratedBarcodeView barcodeView;

    public ScanViewHelper(CaptureActivity activity) {
        this.activity = activity;
    }

    public void init() {
    }

    public void showNotice(int titleRes, int messageRes) {
        new AlertDialog.Builder(activity).setTitle(titleRes).setMessage(messageRes)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /** A tap on the scan overlay opens the album. */
    public void bindOverlay(PressScaleView overlay) {
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                activity.startActivityForResult(pick, 1);
            }
        });
    }

    public void bindBarcodeView(DecoratedBarcodeView view) {
        barcodeView = view;
    }

    public void bindTouchView(View view) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        barcodeView = null;
    }

    /** Decodes the picked image and finishes the screen with its result. */
    public void decodeImage(Intent data) {
        // A null intent or a URI that cannot be resolved still reaches scanImage, as a null path.
        String path = data == null ? null : pathOf(data.getData());
        QrScanManager.getInstance().scanImage(path, new ContextHolder() {
            @Override
            public void onResult(final Result result) {
                // Posted to the UI thread so that finishing the activity and stopping the scan run
                // there, whatever thread delivers onResult.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        QrScanManager.getInstance().finishWithResult(activity, result);
                        activity.finishScanning();
                    }
                });
            }
        });
    }

    private String pathOf(Uri uri) {
        if (uri == null) {
            return null;
        }
        // file: URIs already carry the path. Any other URI is queried for the DATA column of its
        // first row.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // try-with-resources closes the cursor. A null cursor, no rows or any query exception all
        // give null.
        try (Cursor c = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            return c != null && c.moveToFirst() ? c.getString(0) : null;
        } catch (Exception e) {
            return null;
        }
    }
}
