// Stand-in for the IO preload SDK's CaptureHandler (the SDK is not in this build).
package com.bytedance.common.io_preload;

public interface CaptureHandler {
    void reportError(int errorCode, String errorMsg);
}
