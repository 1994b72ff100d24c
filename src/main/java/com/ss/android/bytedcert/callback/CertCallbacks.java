/*
 * Groups three callback types that share one onResult(NetResponse) signature. They stay distinct
 * types, so an implementation fits only the one it names.
 */
package com.ss.android.bytedcert.callback;

import com.ss.android.bytedcert.net.NetResponse;

public interface CertCallbacks {
    interface NetResultHandler {
        void onResult(NetResponse response);
    }

    interface NetResultListener {
        void onResult(NetResponse response);
    }

    interface NetResultCallback {
        void onResult(NetResponse response);
    }
}
