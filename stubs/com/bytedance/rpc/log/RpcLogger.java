// Stand-in for the RPC SDK's logger: to the Android log.
package com.bytedance.rpc.log;

import android.util.Log;

public final class RpcLogger {
    private RpcLogger() {
    }

    public static void log(Object message) {
        Log.d("RpcLogger", String.valueOf(message));
    }
}
