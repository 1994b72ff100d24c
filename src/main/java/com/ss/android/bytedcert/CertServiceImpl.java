/*
 * Turns the SdkProvider entry points into CertManager tasks. startVerification builds a FlowConfig
 * for the face-live flow, and startLivenessCheck builds a CaptureConfig whose network result is
 * repackaged for the caller. Both calls pass the caller's params and then add "use_new_api" set to
 * "true". The two getters return null, so code using this provider must cope with having no
 * transformer and no config holder.
 */
package com.ss.android.bytedcert;

import android.app.Activity;

import com.ss.android.bytedcert.callback.CertCallbacks;
import com.ss.android.bytedcert.facelive.CaptureConfig;
import com.ss.android.bytedcert.flow2.FlowConfig;
import com.ss.android.bytedcert.manager.CertManager;
import com.ss.android.bytedcert.net.NetResponse;
import com.ss.android.cert.manager.adapter.CertStatus;
import com.ss.android.cert.manager.adapter.JsonTransformer;
import com.ss.android.cert.manager.callback.ActivityCallback;
import com.ss.android.cert.manager.listener.SdkProvider;
import com.ss.android.cert.manager.error.CertErrorInfo;

import java.util.Map;

public class CertServiceImpl implements SdkProvider {
    @Override
    public void startVerification(Activity activity, Map<String, String> params, ActivityCallback callback) {
        // The caller's ActivityCallback goes into the FlowConfig as its result listener, so flow
        // results reach the caller through CertManager rather than through this class.
        CertManager.getInstance()
                .startFaceLive(new FlowConfig.FlowConfigBuilder(activity)
                        .putParams(params)
                        .putParam("use_new_api", "true")
                        .setResultListener(callback)
                        .build());
    }

    @Override
    public void startLivenessCheck(Activity activity, Map<String, String> params, final ActivityCallback callback) {
        CertManager.getInstance()
                .submitDataTask(new CaptureConfig.CaptureConfigBuilder(activity)
                        .putParams(params)
                        .putParam("use_new_api", "true")
                        .setCaptureSetting(new CertCallbacks.NetResultHandler() {
                            @Override
                            public void onResult(NetResponse response) {
                                // Every response is copied field by field into a CertErrorInfo and
                                // sent through onError, whatever response.code holds, so the
                                // caller must read the code to tell success from failure.
                                CertErrorInfo errorInfo = new CertErrorInfo();
                                errorInfo.setCode(response.code);
                                errorInfo.setMessage(response.message);
                                errorInfo.setLogId(response.logId);
                                errorInfo.setRequestId(response.requestId);
                                errorInfo.setStatus(response.getStatus());
                                callback.onError(errorInfo);
                            }
                        })
                        .build());
    }

    @Override
    public JsonTransformer getJsonTransformer() {
        return null;
    }

    @Override
    public CertStatus getConfigHolder() {
        return null;
    }
}
