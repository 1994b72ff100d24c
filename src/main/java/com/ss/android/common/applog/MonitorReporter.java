package com.ss.android.common.applog;

import com.bytedance.applog.monitor.Monitor;

/**
 * Feeds the app log's own outcomes into the applog Monitor counters.
 */
final class MonitorReporter {
    private static volatile Monitor monitor;

    private MonitorReporter() {
    }

    static Monitor getMonitor() {
        if (monitor == null) {
            synchronized (MonitorReporter.class) {
                if (monitor == null) {
                    monitor = new Monitor(null, null, "applog");
                }
            }
        }
        return monitor;
    }

    /** An event category counts under event_v3 when it is "event_v3", else under event. */
    static void report(String category, Monitor.State state) {
        report("event_v3".equalsIgnoreCase(category) ? Monitor.Key.event_v3 : Monitor.Key.event, state);
    }

    static void report(Monitor.Key key, Monitor.State state) {
        getMonitor().addCountEvent(key, state);
    }

    static void report(Monitor.Key key, Monitor.State state, long duration) {
        getMonitor().addDuration(key, state, duration);
    }
}
