/*
 * Contract for a flow controller that takes a network-response consumer, records status strings
 * per numeric flow id and receives codes.
 */
package com.ss.android.bytedcert.callback;

import com.ss.android.bytedcert.net.NetResponse;

public interface CertFlowController {

    interface NetResultConsumer {
        void onResult(NetResponse response);
    }

    void setResultListener(NetResultConsumer resultHandler);

    void recordStatus(String status, int flowId);
    void notifyCode(int code);
}
