package com.ss.android.cert.manager.listener;

import android.content.Context;

import com.ss.android.cert.manager.callback.VerifyCallback;

import java.util.Map;

/**
 * A second verification channel that the host may register with CertSdk.setVerifier.
 */
public interface VerifyListener {
    void startVerify(Context context, Map<String, String> params, VerifyCallback callback);

    String getMetaInfo(Context context);
}
