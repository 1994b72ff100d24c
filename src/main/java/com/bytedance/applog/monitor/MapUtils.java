/*
 * Converts the Monitor's counters between JSON text, merged totals and report objects. The
 * counters are an array indexed by Key ordinal, holding maps from State ordinal to Counter. The
 * stored and reported forms use enum names, so ordinals exist only in memory. Parse and build
 * errors are swallowed, and whatever was done before the error is kept.
 */
package com.bytedance.applog.monitor;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Conversions of the Monitor's counters (one map of state ordinal to Counter per key ordinal).
 */
final class MapUtils {
    private MapUtils() {
    }

    /** {"key": {"state": [count, total, createdAt]}}, by enum names. */
    static String serialize(HashMap[] maps) {
        JSONObject json = new JSONObject();
        try {
            for (int k = 0; k < maps.length; k++) {
                // A null slot means the key has no counters, so the key is left out of the JSON.
                if (maps[k] == null) {
                    continue;
                }
                JSONObject states = new JSONObject();
                for (Object e : maps[k].entrySet()) {
                    Map.Entry entry = (Map.Entry) e;
                    Monitor.Counter c = (Monitor.Counter) entry.getValue();
                    // Example: slot 0 with state ordinal 1, count 3, total 120 and createdAt t is
                    // written as that state's name mapped to [3, 120, t], under key 0's name.
                    states.put(Monitor.State.values()[(Integer) entry.getKey()].name(),
                            new JSONArray().put(c.count).put(c.total).put(c.createdAt));
                }
                json.put(Monitor.Key.values()[k].name(), states);
            }
        } catch (Exception ignored) {
        }
        return json.toString();
    }

    static HashMap[] deserialize(String data) {
        // The array is always sized by keyCount, so null or unreadable input gives all-null slots
        // rather than null.
        HashMap[] maps = new HashMap[Monitor.keyCount];
        if (data == null) {
            return maps;
        }
        try {
            JSONObject json = new JSONObject(data);
            for (Monitor.Key key : Monitor.Key.values()) {
                JSONObject states = json.optJSONObject(key.name());
                if (states == null) {
                    continue;
                }
                HashMap map = new HashMap();
                for (java.util.Iterator<String> it = states.keys(); it.hasNext(); ) {
                    String name = it.next();
                    JSONArray v = states.getJSONArray(name);
                    // The array order is count, total, createdAt, as serialize writes it. An
                    // unknown state name makes valueOf throw, which stops parsing; earlier keys
                    // are kept and the current key is dropped.
                    Monitor.Counter c = new Monitor.Counter(v.getLong(2));
                    c.count = v.getInt(0);
                    c.total = v.getLong(1);
                    map.put(Monitor.State.valueOf(name).ordinal(), c);
                }
                maps[key.ordinal()] = map;
            }
        } catch (Exception ignored) {
        }
        return maps;
    }

    /** Adds the counts of b into a copy of a, state by state. */
    static HashMap[] merge(HashMap[] a, HashMap[] b) {
        HashMap[] out = new HashMap[Monitor.keyCount];
        for (int k = 0; k < out.length; k++) {
            HashMap map = new HashMap();
            // a is copied first. For a state found in both maps, the second pass passes b's
            // counter as the first argument, so createdAt and the count-type check come from b.
            // Example: a has count 2 and total 10, b has count 3 and total 5, which gives count 5
            // and total 15.
            for (HashMap src : new HashMap[]{a[k], b[k]}) {
                if (src == null) {
                    continue;
                }
                for (Object e : src.entrySet()) {
                    Map.Entry entry = (Map.Entry) e;
                    map.put(entry.getKey(), mergeCounters((Monitor.Counter) entry.getValue(), (Monitor.Counter) map.get(entry.getKey())));
                }
            }
            // Keys with no counters go back to null, so serialize and toReportList skip them.
            out[k] = map.isEmpty() ? null : map;
        }
        return out;
    }

    /** a plus b (b may be null); a count-type counter (total -1) stays count-type. */
    static Monitor.Counter mergeCounters(Monitor.Counter a, Monitor.Counter b) {
        Monitor.Counter c = new Monitor.Counter(a.createdAt);
        c.count = a.count + (b == null ? 0 : b.count);
        // Example: a with total -1 and count 4, plus b with count 2, gives count 6 and total -1.
        c.total = a.total < 0 ? -1 : a.total + (b == null ? 0 : b.total);
        return c;
    }

    /** One {"key", "state", "count", "total"} object per counter. */
    static List toReportList(HashMap[] maps) {
        List<JSONObject> list = new ArrayList<>();
        try {
            for (int k = 0; k < maps.length; k++) {
                if (maps[k] == null) {
                    continue;
                }
                for (Object e : maps[k].entrySet()) {
                    Map.Entry entry = (Map.Entry) e;
                    Monitor.Counter c = (Monitor.Counter) entry.getValue();
                    // An error while building stops the list there; the entries added so far are
                    // still returned.
                    list.add(new JSONObject().put("key", Monitor.Key.values()[k].name())
                            .put("state", Monitor.State.values()[(Integer) entry.getKey()].name())
                            .put("count", c.count).put("total", c.total));
                }
            }
        } catch (Exception ignored) {
        }
        return list;
    }
}
