// Stand-in for the video engine's event queue (the engine is not rebuilt, so nothing queues play events): the app's listener pops them.
package com.ss.ttvideoengine.log;

import org.json.JSONArray;

public class VideoEventManager {
    public static final VideoEventManager instance = new VideoEventManager();

    private VideoEventListener listener;
    private int loggerVersion = 1;
    private JSONArray events = new JSONArray();
    private JSONArray eventsV2 = new JSONArray();

    public synchronized void setListener(VideoEventListener listener) {
        this.listener = listener;
    }

    public synchronized void setLoggerVersion(int version) {
        loggerVersion = version;
    }

    public synchronized JSONArray popAllEvents() {
        JSONArray out = events;
        events = new JSONArray();
        return out;
    }

    public synchronized JSONArray popAllEventsV2() {
        JSONArray out = eventsV2;
        eventsV2 = new JSONArray();
        return out;
    }
}
