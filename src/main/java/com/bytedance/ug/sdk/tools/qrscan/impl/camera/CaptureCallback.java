/*
 * Receives either a captured frame or the error that stopped capture.
 */
package com.bytedance.ug.sdk.tools.qrscan.impl.camera;

import com.bytedance.ug.sdk.tools.qrscan.impl.scanner.FrameData;

public interface CaptureCallback {
    void onFrame(FrameData frameData);
    void onError(Exception e);

}
