// Stand-in for the RTC engine SDK's IVideoSink (the engine is not in this build).
package com.ss.bytertc.engine.video;

/** Takes the frames of one stream, for the app to render. */
public interface IVideoSink {
    void onFrame(VideoFrame frame);
}
