/*
 * Pairs a captured Bitmap with its ExifInterface metadata; the no-argument constructor leaves both
 * null, and no method changes them afterwards.
 */
package com.ss.android.bytedcert.model;

import android.graphics.Bitmap;
import android.media.ExifInterface;

public class CapturedImage {

    private Bitmap bitmap = null;
    private ExifInterface exif = null;

    public CapturedImage() {
    }

    public CapturedImage(Bitmap _bitmap, ExifInterface _exif) {
        bitmap = _bitmap;
        exif = _exif;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public ExifInterface getExif() {
        return exif;
    }
}
