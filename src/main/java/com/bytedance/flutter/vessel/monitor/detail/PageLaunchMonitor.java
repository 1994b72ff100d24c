/*
 * Keeps, for each unique route name, the uptime in milliseconds at which named launch points such
 * as resume and first_frame occurred, and the page info given at creation. Both static maps are
 * guarded by the class lock, and a route's entries stay until notifyOnDestroy removes them.
 */
package com.bytedance.flutter.vessel.monitor.detail;

import android.os.SystemClock;

import com.bytedance.flutter.vessel.monitor.IPageInfo;

import java.util.HashMap;
import java.util.Map;

/** Records the time points of each page's launch, by its unique route name. */
public class PageLaunchMonitor {
    private static final Map<String, Map<String, Long>> sTimestamps = new HashMap<>();
    private static final Map<String, IPageInfo> sPages = new HashMap<>();

    public static synchronized void recordTimestamp(String route, String point) {
        if (route == null) {
            return;
        }
        Map<String, Long> points = sTimestamps.get(route);
        if (points == null) {
            points = new HashMap<>();
            sTimestamps.put(route, points);
        }
        // A repeated point for the same route overwrites the earlier time, so only the latest one
        // is kept.
        points.put(point, SystemClock.uptimeMillis());
    }

    public static synchronized Map<String, Object> notifyOnCreate(Map<String, Object> params, String route, IPageInfo page) {
        if (route != null) {
            sPages.put(route, page);
        }
        return params;
    }

    public static void notifyOnResume(String route) {
        recordTimestamp(route, "resume");
    }

    public static void recordFirstFrame(String route) {
        recordTimestamp(route, "first_frame");
    }

    public static synchronized void notifyOnDestroy(String route, boolean isContainer) {
        sTimestamps.remove(route);
        sPages.remove(route);
    }

}
