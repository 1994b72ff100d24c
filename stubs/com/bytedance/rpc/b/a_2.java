// Stand-in for the RPC SDK's raw calls (obfuscated name): GET, POST and FORM through the configured transport.
package com.bytedance.rpc.b;

import com.bytedance.rpc.RpcException;
import com.bytedance.rpc.e_2;

public final class a_2 {
    private a_2() {
    }

    public static void a(String url, e_2 request, com.bytedance.rpc.a.a_2<byte[]> callback) {
        com.bytedance.rpc.RpcCalls.send(url, request, false, false, callback);
    }

    public static void b(String url, e_2 request, com.bytedance.rpc.a.a_2<byte[]> callback) {
        com.bytedance.rpc.RpcCalls.send(url, request, true, false, callback);
    }

    public static void c(String url, e_2 request, com.bytedance.rpc.a.a_2<byte[]> callback) {
        com.bytedance.rpc.RpcCalls.send(url, request, true, true, callback);
    }
}
