// Stand-in for the identity-verification SDK's activity-flow callback (the SDK is not in this build).
package com.ss.android.cert.manager.callback;

import com.ss.android.cert.manager.error.CertErrorInfo;

public interface ActivityCallback {
    void onResult(CertErrorInfo result);

    /** An error that ends the flow; unless a caller handles it apart, it is the flow's result. */
    default void onError(CertErrorInfo error) {
        onResult(error);
    }
}
