/*
 * Contract for starting liveness checks and verification flows from an Activity with string
 * parameters and an ActivityCallback. It also exposes a CertStatus holder and a JsonTransformer.
 */
package com.ss.android.cert.manager.listener;

import android.app.Activity;

import com.ss.android.cert.manager.adapter.CertStatus;
import com.ss.android.cert.manager.adapter.JsonTransformer;
import com.ss.android.cert.manager.callback.ActivityCallback;

import java.util.Map;

public interface SdkProvider {

    void startLivenessCheck(Activity activity, Map<String, String> params, ActivityCallback activityCallback);

    void startVerification(Activity activity, Map<String, String> params, ActivityCallback activityCallback);

    CertStatus getConfigHolder();

    JsonTransformer getJsonTransformer();
}
