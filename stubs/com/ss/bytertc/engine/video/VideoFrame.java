// Stand-in for the RTC engine SDK's VideoFrame (the engine is not in this build).
package com.ss.bytertc.engine.video;

import com.ss.bytertc.engine.data.VideoFrameType;
import com.ss.bytertc.engine.data.VideoPixelFormat;

/**
 * Holds only type, format and size, with no pixel data, unlike the SDK's frames.
 */
public class VideoFrame {
    private final VideoFrameType frameType;
    private final VideoPixelFormat pixelFormat;
    private final int width;
    private final int height;

    public VideoFrame(VideoFrameType frameType, VideoPixelFormat pixelFormat, int width, int height) {
        this.frameType = frameType;
        this.pixelFormat = pixelFormat;
        this.width = width;
        this.height = height;
    }

    public VideoFrameType getFrameType() {
        return frameType;
    }

    public VideoPixelFormat getPixelFormat() {
        return pixelFormat;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
