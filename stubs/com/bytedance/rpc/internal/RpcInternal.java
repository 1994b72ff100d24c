// Stand-in for the RPC SDK's string helpers.
package com.bytedance.rpc.internal;

public final class RpcInternal {
    public static final byte[] EMPTY_BYTES = new byte[0];

    private RpcInternal() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }
}
