// Stand-in for the identity-verification SDK's bitmap helpers (the SDK is not in this build).
package com.ss.android.bytedcert.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;

public final class BitmapUtils {
    private BitmapUtils() {
    }

    public static Bitmap scale(Bitmap bitmap, float sx, float sy) {
        Matrix matrix = new Matrix();
        matrix.postScale(sx, sy);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Crops to the box around the four corners, kept inside the bitmap. */
    public static Bitmap cropByCorners(Bitmap bitmap, Point a, Point b, Point c, Point d) {
        int left = Math.max(0, Math.min(Math.min(a.x, b.x), Math.min(c.x, d.x)));
        int top = Math.max(0, Math.min(Math.min(a.y, b.y), Math.min(c.y, d.y)));
        int right = Math.min(bitmap.getWidth(), Math.max(Math.max(a.x, b.x), Math.max(c.x, d.x)));
        int bottom = Math.min(bitmap.getHeight(), Math.max(Math.max(a.y, b.y), Math.max(c.y, d.y)));
        if (right <= left || bottom <= top) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
    }
}
