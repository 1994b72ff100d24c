// Stand-in for the RTC engine SDK's VideoPixelFormat (the engine is not in this build).
package com.ss.bytertc.engine.data;

public enum VideoPixelFormat {
    kVideoPixelFormatUnknown, kVideoPixelFormatI420, kVideoPixelFormatNV12, kVideoPixelFormatNV21, kVideoPixelFormatRGBA, kVideoPixelFormatTexture2D, kVideoPixelFormatTextureOES
}
