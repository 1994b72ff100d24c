/*
 * Forwards both reporting calls unchanged to the Hooks monitor, unless the PatchProxy dispatch
 * handles the call first.
 */
package com.bytedance.flutter.vessel.dynamic.reporter;

import com.bytedance.framwork.core.monitor.Hooks;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import org.json.JSONObject;

public class DefaultDynamicReporter implements IDynamicReporter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Arguments are passed by position. Whatever the caller gives as the interface's second
     * parameter (named metricsJson there, categories here) reaches Hooks.monitorEvent as its
     * second argument.
     */
    @Override
    public void monitorEvent(String event_name, JSONObject categories, JSONObject metrics, JSONObject extra) {
        // A supported PatchProxy result replaces the body, so nothing reaches Hooks.
        if (PatchProxy.proxy(new Object[]{event_name, categories, metrics, extra}, this, changeQuickRedirect, false, 22921).isSupported) {
            return;
        }
        Hooks.monitorEvent(event_name, categories, metrics, extra);
    }

    @Override
    public void monitorCommonLog(String log_type, JSONObject extra) {
        if (PatchProxy.proxy(new Object[]{log_type, extra}, this, changeQuickRedirect, false, 22922).isSupported) {
            return;
        }
        Hooks.monitorCommonLog(log_type, extra);
    }
}
