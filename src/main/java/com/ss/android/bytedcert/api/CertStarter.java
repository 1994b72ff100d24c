/*
 * Declares a launcher that starts a flow for a biztoken from an Activity, with a request code and
 * a StartCallback.
 */
package com.ss.android.bytedcert.api;

import android.app.Activity;

public interface CertStarter {

    void launch(Activity activity, String flow, String biztoken, int requestCode, StartCallback callback);

    interface StartCallback {
    }
}
