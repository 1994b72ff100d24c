/*
 * Sends monitor events to the monitor SDK's Hooks after merging every tag collected by addTags
 * into the event's category. addTags and monitorEvent lock the instance, so the shared tag map
 * never changes during a merge. dynamicPackageLoadMonitor builds a category and a metric for a
 * package load and goes through monitorEvent, so it carries the same tags.
 */
package com.bytedance.flutter.vessel.impl.monitor;

import com.bytedance.framwork.core.monitor.Hooks;
import com.bytedance.flutter.vessel.host.api.monitor.IHostMonitorService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** Monitor events to the monitor SDK, each with the tags added so far. */
public class HostMonitorImpl implements IHostMonitorService {
    /**
     * Tags accumulate for the life of this instance; a later addTags with an existing key replaces
     * its value.
     */
    private final Map<String, String> mTags = new HashMap<>();

    @Override
    public synchronized void addTags(Map<String, String> tags) {
        if (tags != null) {
            mTags.putAll(tags);
        }
    }

    @Override
    public synchronized void monitorEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject extra) {
        // A non-null category is changed in place, so the caller's object also ends up holding the
        // tags, and a tag overwrites a category key of the same name.
        JSONObject tagged = category == null ? new JSONObject() : category;
        try {
            for (Map.Entry<String, String> tag : mTags.entrySet()) {
                tagged.put(tag.getKey(), tag.getValue());
            }
        } catch (JSONException e) {
            // keys are never null
        }
        Hooks.monitorEvent(serviceName, tagged, metric, extra);
    }

    @Override
    public void dynamicPackageLoadMonitor(String packageName, int pluginVersion, long duration, long startTime, int loadState) {
        try {
            JSONObject category = new JSONObject().put("package", packageName)
                    .put("plugin_version", pluginVersion).put("load_state", loadState);
            JSONObject metric = new JSONObject().put("duration", duration).put("start_time", startTime);
            monitorEvent("flutter_dynamic_package_load", category, metric, null);
        } catch (JSONException e) {
            // keys are never null
        }
    }
}
