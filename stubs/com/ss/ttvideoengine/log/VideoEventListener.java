// Stand-in for the video engine's play-log callback (the player SDK is not in this build).
package com.ss.ttvideoengine.log;

public interface VideoEventListener {
    /** Events are waiting in VideoEventManager.popAllEvents(). */
    void onEvent();

    /** Events of the version 2 log are waiting in popAllEventsV2(), all under eventId. */
    void onEventV2(String eventId);
}
