// Stand-in for the RTC engine SDK's VideoFrameType (the engine is not in this build).
package com.ss.bytertc.engine.data;

public enum VideoFrameType {
    kVideoFrameTypeRawMemory, kVideoFrameTypeCVPixelBuffer, kVideoFrameTypeGLTexture
}
