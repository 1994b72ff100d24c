// Stand-in for the identity-verification SDK's album picker (the SDK is not in this build): opens the system image picker.
package com.ss.android.bytedcert.utils;

import android.app.Activity;
import android.content.Intent;

import com.ss.android.bytedcert.callback.Listeners;
import com.ss.android.bytedcert.callback.PickCallbacks;

public final class PhotoPicker {
    private PhotoPicker() {
    }

    public static void pick(Activity activity, int requestCode, Listeners.Listener listener,
                            PickCallbacks.ResultCallback callback) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }
}
