/*
 * CpuMemoryMonitor keeps two PageConfig payloads, one for CPU and one for memory, and each has
 * commonData and metricData JSON objects that persist for the life of the instance, so merged
 * values build up over calls. reportEvent routes incoming common and metric data into one payload
 * or both, depending on the event name. setupMonitors runs only while the session's Hooks
 * recording flag is set. It turns the recorded CPU and memory samples into JSON and passes them to
 * the session's monitorCallback, then merges the settings' common data and hands each payload to
 * the PageConfigHolder found for the session's bid.
 */
package com.bytedance.ies.bullet.service.monitor.perf

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.bullet.core.BulletSessionContext
import com.bytedance.ies.bullet.service.base.PageConfig
import com.bytedance.ies.bullet.service.base.PageConfigHolder
import com.bytedance.ies.bullet.service.base.hub.ServiceHub
import com.bytedance.ies.bullet.service.base.utils.ScanViewHelper
import com.bytedance.ies.bullet.service.monitor.util.ContextHolder
import org.json.JSONObject

class CpuMemoryMonitor {
    /**
     * Both JSON objects start empty rather than null, so the ?.let merges in both methods always
     * have a target.
     */
    private val cpuMonitor: PageConfig = PageConfig("bdx_monitor_cpu").apply {
        commonData = JSONObject()
        metricData = JSONObject()
    }
    private val memoryMonitor: PageConfig = PageConfig("bdx_monitor_memory").apply {
        commonData = JSONObject()
        metricData = JSONObject()
    }

    // Merges the data into the monitor named by the event, or into both for any other name.
    fun reportEvent(eventName: String, commonData: JSONObject?, metricData: JSONObject?) {
        // When PatchProxy reports the call as supported, the method returns without merging
        // anything.
        if (PatchProxy.proxy(arrayOf<Any?>(eventName, commonData, metricData), this, quickRedirect, false, 30205).isSupported) {
            return
        }
        // Common and metric data are routed the same way: "bdx_monitor_cpu" touches only
        // cpuMonitor, while a name such as "page_load" merges the same data into both payloads.
        when (eventName) {
            "bdx_monitor_cpu" -> cpuMonitor.commonData?.let { ContextHolder.merge(it, commonData) }
            "bdx_monitor_memory" -> memoryMonitor.commonData?.let { ContextHolder.merge(it, commonData) }
            else -> {
                cpuMonitor.commonData?.let { ContextHolder.merge(it, commonData) }
                memoryMonitor.commonData?.let { ContextHolder.merge(it, commonData) }
            }
        }
        when (eventName) {
            "bdx_monitor_cpu" -> cpuMonitor.metricData?.let { ContextHolder.merge(it, metricData) }
            "bdx_monitor_memory" -> memoryMonitor.metricData?.let { ContextHolder.merge(it, metricData) }
            else -> {
                cpuMonitor.metricData?.let { ContextHolder.merge(it, metricData) }
                memoryMonitor.metricData?.let { ContextHolder.merge(it, metricData) }
            }
        }
    }

    // Reports the recorded CPU and memory samples while recording is active.
    fun setupMonitors(context: BulletSessionContext) {
        if (PatchProxy.proxy(arrayOf<Any?>(context), this, quickRedirect, false, 30204).isSupported) {
            return
        }
        val commonParams = context.settings.monitorCommonData
        // If the tracker's hooks are not a Hooks instance, nothing is reported and no payload is
        // registered.
        val hooks = context.tracker.monitorHooks as? Hooks ?: return
        val recording = hooks.recordingFlag
        // A missing flag is treated the same as a flag that is false.
        if (recording == null || !recording.get()) {
            return
        }

        // The same warningData object goes to both reports, so both receive either the stack or an
        // empty object.
        val warningData = JSONObject()
        if (hooks.getMemoryUsage("memory_warning") != -1L) {
            warningData.put("stack_on_memory_warning", hooks.memoryWarningStack)
        }

        val cpuData = JSONObject()
        // Each recorded key becomes a JSON field, and its value is read back through getCpuUsage.
        for (key in hooks.cpuRecords.keys) {
            cpuData.put(key, hooks.getCpuUsage(key))
        }

        val memoryData = JSONObject()
        for (key in hooks.memoryRecords.keys) {
            memoryData.put(key, hooks.getMemoryUsage(key))
        }

        context.monitorCallback.reportEvent("bdx_monitor_memory", warningData, memoryData)
        context.monitorCallback.reportEvent("bdx_monitor_cpu", warningData, cpuData)

        // The helper is assigned only on the first call, and the cast throws if context.utils is
        // not a ScanViewHelper.
        if (memoryMonitor.viewHelper == null) {
            memoryMonitor.viewHelper = context.utils as ScanViewHelper
        }
        memoryMonitor.commonData?.let { ContextHolder.merge(it, commonParams) }
        // A null bid falls back to "default_bid", and if no PageConfigHolder is found, the payload
        // is simply not registered.
        ServiceHub.instance().get(context.bid ?: "default_bid", PageConfigHolder::class.java)
            ?.setPageConfig(memoryMonitor)

        if (cpuMonitor.viewHelper == null) {
            cpuMonitor.viewHelper = context.utils as ScanViewHelper
        }
        cpuMonitor.commonData?.let { ContextHolder.merge(it, commonParams) }
        ServiceHub.instance().get(context.bid ?: "default_bid", PageConfigHolder::class.java)
            ?.setPageConfig(cpuMonitor)
    }

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }
}
