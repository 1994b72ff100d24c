package com.bytedance.rpc.transport;

/** Hears each response that came back, with the request it answers. */
public interface k {
    void a(RpcResponse response, RpcRequest request);
}
