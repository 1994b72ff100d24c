/*
 * Keeps the Monitor's snapshot in a private preferences file whose name starts with the namespace.
 * The snapshot is a time and the serialized counter text, written together in one edit and read
 * back together.
 */
package com.bytedance.applog.monitor;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The Monitor's last snapshot (reset time and serialized counters) in preferences.
 */
class MonitorStorage {
    private final SharedPreferences prefs;

    MonitorStorage(Context context, String namespace) {
        prefs = context.getSharedPreferences(namespace + "monitor_data", Context.MODE_PRIVATE);
    }

    StoredData load() {
        // With no saved time, the current time is returned, so a first load looks like a snapshot
        // taken now with null data.
        return new StoredData(prefs.getLong("time", System.currentTimeMillis()), prefs.getString("data", null));
    }

    void save(long time, String data) {
        prefs.edit().putLong("time", time).putString("data", data).apply();
    }

    void clear() {
        prefs.edit().clear().apply();
    }

    static class StoredData {
        final long time;
        final String data;

        StoredData(long time, String data) {
            this.time = time;
            this.data = data;
        }
    }
}
