/*
 * Adds tags, reports custom events with category, metric and extra JSON, and records a dynamic
 * package's load duration, start time and state.
 */
package com.bytedance.flutter.vessel.host.api.monitor;

import org.json.JSONObject;

import java.util.Map;

/** The host's performance monitor. */
public interface IHostMonitorService {
    void addTags(Map<String, String> tags);

    void monitorEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject extra);

    void dynamicPackageLoadMonitor(String packageName, int pluginVersion, long duration, long startTime, int loadState);
}
