// Stand-in for the RTC engine SDK's RTCRoomStats (the engine is not in this build).
package com.ss.bytertc.engine.type;

public class RTCRoomStats {
    /** Seconds in the room. */
    public int totalDuration;
    public int users;
}
