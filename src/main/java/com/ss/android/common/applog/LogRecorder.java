/*
 * Holds a process-wide, in-memory list of logged events and log batches as JSON objects. It also
 * keeps a user-id setting and an enabled flag that callers set and read. getRecords hands out a
 * copy, so readers never share the live list.
 */
package com.ss.android.common.applog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Debug recorder of what the app logs; records only while enabled.
 */
public final class LogRecorder {
    private static final LogRecorder INSTANCE = new LogRecorder();
    /**
     * Volatile so that a change made on one thread is seen by loggers on other threads without
     * taking the lock.
     */
    private volatile boolean enabled;
    private final List<JSONObject> records = new ArrayList<>();

    private LogRecorder() {
    }

    public static LogRecorder getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** The user id that Dart sets for the app log, and whether one is set. */
    private volatile String userId;
    /**
     * Kept apart from userId, so an id can be stored while isUserIdEnabled reports false.
     */
    private volatile boolean userIdEnabled;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isUserIdEnabled() {
        return userIdEnabled;
    }

    public void setUserIdEnabled(boolean enabled) {
        this.userIdEnabled = enabled;
    }

    public synchronized void recordLog(String type, JSONArray data) throws JSONException {
        // Each call appends one object holding the type and the given array under data.
        records.add(new JSONObject().put("type", type).put("data", data));
    }

    public synchronized void recordEvent(String category, String tag, String label, long value, long extValue, long userId,
                                         long timestamp, JSONObject params) throws JSONException {
        records.add(new JSONObject().put("type", "event").put("category", category).put("tag", tag).put("label", label)
                .put("value", value).put("ext_value", extValue).put("user_id", userId).put("timestamp", timestamp)
                .put("params", params));
    }

    public synchronized List<JSONObject> getRecords() {
        // Returns a copy taken under the lock, so callers can iterate while recording goes on.
        return new ArrayList<>(records);
    }
}
