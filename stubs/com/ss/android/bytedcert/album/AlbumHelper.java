// Stand-in for the identity-verification SDK's album helper (the SDK is not in this build): opens the system image picker and
// remembers the image picked for each document side.
package com.ss.android.bytedcert.album;

import android.app.Activity;
import android.content.Intent;

import com.ss.android.bytedcert.callback.ImagePickCallbacks;
import com.ss.android.bytedcert.callback.Listeners;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AlbumHelper {
    private static final Map<String, String> PICKED = new ConcurrentHashMap<>();

    private AlbumHelper() {
    }

    public static void openAlbum(Activity activity, int requestCode, Listeners.Listener listener,
                                 ImagePickCallbacks.ResultListener resultListener) {
        activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), requestCode);
    }

    public static void saveImagePath(String documentType, String path) {
        PICKED.put(documentType, path);
    }
}
