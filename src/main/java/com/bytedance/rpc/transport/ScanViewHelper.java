package com.bytedance.rpc.transport;

/** A transport: sends requests in the background or on this thread, and cancels them by id. */
public interface ScanViewHelper {
    void enqueue(RpcRequest request, ResponseCallback callback) throws Exception;

    TransportResponse execute(RpcRequest request) throws Exception;

    void cancel(int requestId);
}
