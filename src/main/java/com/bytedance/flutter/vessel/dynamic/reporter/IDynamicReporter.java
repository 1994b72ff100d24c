/*
 * Reporting contract for structured monitor events and common log entries, each carrying JSON
 * payloads. DefaultDynamicReporter sends both kinds to Hooks.
 */
package com.bytedance.flutter.vessel.dynamic.reporter;

import org.json.JSONObject;

public interface IDynamicReporter {
    void monitorEvent(String eventName, JSONObject metricsJson, JSONObject categoryJson, JSONObject extraJson);
    void monitorCommonLog(String logType, JSONObject extraJson);
}
