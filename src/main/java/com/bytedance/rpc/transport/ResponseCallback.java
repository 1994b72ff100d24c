package com.bytedance.rpc.transport;

/** Hears how an enqueued request ended. */
public interface ResponseCallback {
    void onResponse(TransportResponse response) throws Exception;

    void onFailure(Throwable throwable);
}
