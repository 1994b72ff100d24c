// Stand-in for the RPC SDK's call callback (obfuscated name).
package com.bytedance.rpc.a;

import com.bytedance.rpc.RpcException;

public interface a_2<T> {
    void a(T result);

    void a(RpcException exception);
}
