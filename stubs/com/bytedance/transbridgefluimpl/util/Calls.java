// Stand-in for the TransBridge Flutter SDK's Calls (the SDK is not in this build).
package com.bytedance.transbridgefluimpl.util;

/** Callbacks of asynchronous bridge commands. */
public class Calls {
    public interface RCallBack<T> {
        void onResult(T result);

        void onError(Throwable throwable);
    }
}
