// Stand-in for the video engine's play log (the player SDK is not in this build).
package com.ss.ttvideoengine.log;

import org.json.JSONArray;
import org.json.JSONObject;

/** Queues one event per finished play and tells the app's listener, which pops them for its own log. */
public class VideoEventManager {
    public static final VideoEventManager instance = new VideoEventManager();
    static final String EVENT_ID_V2 = "video_play";

    private VideoEventListener listener;
    private int loggerVersion = 1;
    private JSONArray events = new JSONArray();
    private JSONArray eventsV2 = new JSONArray();

    public void setListener(VideoEventListener listener) {
        this.listener = listener;
    }

    public void setLoggerVersion(int version) {
        loggerVersion = version;
    }

    public void addEvent(JSONObject event) {
        VideoEventListener current;
        synchronized (this) {
            (loggerVersion >= 2 ? eventsV2 : events).put(event);
            current = listener;
        }
        if (current == null) {
            return;
        }
        if (loggerVersion >= 2) {
            current.onEventV2(EVENT_ID_V2);
        } else {
            current.onEvent();
        }
    }

    public synchronized JSONArray popAllEvents() {
        JSONArray popped = events;
        events = new JSONArray();
        return popped;
    }

    public synchronized JSONArray popAllEventsV2() {
        JSONArray popped = eventsV2;
        eventsV2 = new JSONArray();
        return popped;
    }
}
