package com.ss.android.common.applog;

import com.ss.android.common.util.Logger;

import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts the app log's own drops by type and reason (type 1: event dropped, reason 0 empty,
 * 2 blocked, 3 not ready, 4 no session; type 5: oversized log).
 */
final class AppLogStats {
    private static final ConcurrentHashMap<String, AtomicInteger> COUNTS = new ConcurrentHashMap<>();

    private AppLogStats() {
    }

    static void record(int type, int reason, Object[] args) {
        String key = type + "_" + reason;
        COUNTS.putIfAbsent(key, new AtomicInteger());
        COUNTS.get(key).incrementAndGet();
        Logger.d("applog stats " + key + (args == null ? "" : " " + Arrays.toString(args)));
    }

    static int count(int type, int reason) {
        AtomicInteger n = COUNTS.get(type + "_" + reason);
        return n == null ? 0 : n.get();
    }
}
