// Stand-in for the RTC engine SDK's RTCStream (the engine is not in this build).
package com.ss.bytertc.engine;

/** A stream that a user of the room publishes. */
public class RTCStream {
    public String userId;
    public String roomId;
    public boolean isScreen;
    public boolean hasVideo;
    public boolean hasAudio;
}
