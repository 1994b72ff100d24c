// Stand-in for the media uploader SDK's event log: one JSON event per finished upload, taken by the caller.
package com.ss.ttuploader;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadEventManager {
    public static final UploadEventManager instance = new UploadEventManager();

    private JSONArray imageEvents = new JSONArray();
    private JSONArray events = new JSONArray();

    synchronized void add(boolean image, JSONObject event) {
        (image ? imageEvents : events).put(event);
    }

    public synchronized JSONArray popAllImageEvents() {
        JSONArray popped = imageEvents;
        imageEvents = new JSONArray();
        return popped;
    }

    public synchronized JSONArray popAllEvents() {
        JSONArray popped = events;
        events = new JSONArray();
        return popped;
    }
}
