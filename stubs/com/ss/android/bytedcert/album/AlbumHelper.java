// Stand-in for the identity-verification SDK's album helper (the SDK is not in this build): opens the system image picker and
// keeps the image picked for a document side in the captured-image cache, as a camera capture is kept.
package com.ss.android.bytedcert.album;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import com.ss.android.bytedcert.cache.ImageCache;
import com.ss.android.bytedcert.callback.ImagePickCallbacks;
import com.ss.android.bytedcert.callback.Listeners;
import com.ss.android.bytedcert.model.CapturedImage;

import java.io.IOException;

public final class AlbumHelper {
    private AlbumHelper() {
    }

    public static void openAlbum(Activity activity, int requestCode, Listeners.Listener listener,
                                 ImagePickCallbacks.ResultListener resultListener) {
        activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), requestCode);
    }

    public static void saveImagePath(String documentType, String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return;
        }
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(path);
        } catch (IOException e) {
            // No EXIF: the image is kept as it is.
        }
        ImageCache.images.put(documentType, new CapturedImage(bitmap, exif));
    }
}
