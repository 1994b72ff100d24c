/*
 * Buffers up to 200 early events as object arrays and, on flush, replays them in order through
 * AppLog.onEvent.
 */
package com.ss.android.common.applog;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the events logged before AppLog.init, and replays them once it has run.
 */
final class PreInitCache {
    private static final PreInitCache INSTANCE = new PreInitCache();
    private final List<Object[]> events = new ArrayList<>();

    private PreInitCache() {
    }

    static PreInitCache getInstance() {
        return INSTANCE;
    }

    synchronized void cacheEvent(String category, String action, String label, long value, long extValue, boolean isAuto,
                                 JSONObject extJson) {
        // Events beyond the first 200 are dropped without notice.
        if (events.size() < 200) {
            events.add(new Object[]{category, action, label, value, extValue, isAuto, extJson});
        }
    }

    void flush() {
        List<Object[]> pending;
        // Swaps the list out under the lock and replays outside it, so events cached during the
        // replay wait for the next flush.
        synchronized (this) {
            pending = new ArrayList<>(events);
            events.clear();
        }
        for (Object[] e : pending) {
            // The casts follow the order that cacheEvent stored; value and extValue were boxed as
            // Long.
            AppLog.onEvent(null, (String) e[0], (String) e[1], (String) e[2], (Long) e[3], (Long) e[4], (Boolean) e[5],
                    (JSONObject) e[6]);
        }
    }
}
