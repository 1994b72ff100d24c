// Stand-in for the identity-verification SDK's verification callback (the SDK is not in this build).
package com.ss.android.cert.manager.callback;

import com.ss.android.cert.manager.model.response.CertResult;

public interface VerifyCallback {
    void onResult(CertResult result);
}
