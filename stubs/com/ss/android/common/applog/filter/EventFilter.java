// Stand-in for the app-log SDK's event filter: blocks the event_v3 names the log config lists, kept in preferences.
package com.ss.android.common.applog.filter;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

public class EventFilter {
    private static final String PREFS = "applog_event_filter";
    private final Set<String> blocked;

    private EventFilter(Set<String> blocked) {
        this.blocked = blocked;
    }

    /** Reads "event_block_list" from the config (null keeps the stored list) and stores it. */
    public static EventFilter fromConfig(Context context, JSONObject config) {
        JSONArray list = config == null ? null : config.optJSONArray("event_block_list");
        if (list == null) {
            return load(context);
        }
        context.getSharedPreferences(PREFS, 0).edit().putString("block_list", list.toString()).apply();
        return new EventFilter(toSet(list));
    }

    public static EventFilter load(Context context) {
        try {
            return new EventFilter(toSet(new JSONArray(context.getSharedPreferences(PREFS, 0).getString("block_list", "[]"))));
        } catch (Exception e) {
            return new EventFilter(new HashSet<String>());
        }
    }

    public boolean accept(String event, JSONObject params) {
        return event == null || !blocked.contains(event);
    }

    private static Set<String> toSet(JSONArray list) {
        Set<String> set = new HashSet<>();
        for (int i = 0; i < list.length(); i++) {
            set.add(list.optString(i));
        }
        return set;
    }
}
