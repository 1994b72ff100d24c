/*
 * Routes web view SDK events to two sinks: a_2.a receives each event's log JSON merged with its
 * base JSON, and ApmAgent receives status or duration data. setupListener registers a
 * TTWebViewEventListener, and its two callbacks call reportEvent and then reportApmEvent with the
 * same JSON objects. reportEvent and reportEventToAll write keys into the caller's logJson before
 * merging, and the merge writes into it too, so later consumers of that object see the added keys.
 * Each public method swallows what its try block throws.
 */
package com.quatetix.business_base.ttwebview

import android.content.Context
import com.quatetix.business_base.applog.AuroraAppContext
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.apm.ApmAgent
import com.bytedance.lynx.webview.TTWebDataCenter
import com.quatetix.business_base.util.process.ProcessNameResolver
import com.ss.android.common.c.a_2
import org.json.JSONObject
import java.util.EventListener

object AppLogEventReporter {
    /**
     * Register listener to intercept events for ttwebview sdk
     */
    fun setupListener(context: Context, process: String) {
        // When PatchProxy.proxy reports isSupported the body is skipped; every method in this
        // object and its listener starts with this guard, each with its own number.
        if (PatchProxy.proxy(arrayOf(context, process), this, changeQuickRedirect, false, 3522).isSupported) {
            return
        }
        // Any process whose name contains this substring counts, even when it is not the main
        // process.
        val sandboxedProcess = process.contains("sandboxed_process")
        if (ProcessNameResolver.isMainProcess(context) || sandboxedProcess) {
            TTWebDataCenter.registerEventListener(context, TTWebViewEventListener())
        }
    }

    fun reportEvent(
        eventName: String,
        eventCode: Int,
        logJson: JSONObject,
        apmBaseJson: JSONObject
    ) {
        if (PatchProxy.proxy(arrayOf(eventName, eventCode, logJson, apmBaseJson), this, changeQuickRedirect, false, 3526).isSupported) {
            return
        }
        try {
            logJson.put("status", eventCode)
            // Falls back to an empty string when AuroraAppContext.instance() gives null, so the
            // key is always written.
            logJson.put("sdk_update_version_code", AuroraAppContext.instance()?.updateVersionCode ?: "")
            // mergeJson adds apmBaseJson's keys into logJson itself, so after this call logJson
            // holds them too; if merging fails, a_2.a receives null.
            a_2.a(eventName, mergeJson(logJson, apmBaseJson))
        } catch (ignored: Throwable) {
        }
    }

    fun reportApmEvent(service: String, status: Int, apmBaseJson: JSONObject, apmExtraJson: JSONObject) {
        if (PatchProxy.proxy(arrayOf(service, status, apmBaseJson, apmExtraJson), this, changeQuickRedirect, false, 3524).isSupported) {
            return
        }
        try {
            ApmAgent.monitorStatusAndDuration(service, status, apmBaseJson, apmExtraJson)
        } catch (ignore: Throwable) {
        }
    }

    fun reportEventToAll(eventName: String, logJson: JSONObject, apmBaseJson: JSONObject) {
        if (PatchProxy.proxy(arrayOf(eventName, logJson, apmBaseJson), this, changeQuickRedirect, false, 3523).isSupported) {
            return
        }
        try {
            logJson.put("sdk_update_version_code", AuroraAppContext.instance()?.updateVersionCode ?: "")
            a_2.a(eventName, mergeJson(logJson, apmBaseJson))
            // logJson was already changed by mergeJson above, so ApmAgent receives it with
            // apmBaseJson's keys added.
            ApmAgent.monitorDuration(eventName, logJson, apmBaseJson)
        } catch (e: Exception) {
        }
    }

    /**
     * Copies into targetJson only the keys it lacks, so on a clash the target wins: target {a:1}
     * and patch {a:2,b:3} give {a:1,b:3}. Returns targetJson itself, not a copy. Returns null when
     * both are null, and also when only targetJson is null, since no key can be copied then.
     */
    private fun mergeJson(targetJson: JSONObject?, patchJson: JSONObject?): JSONObject? {
        val result = PatchProxy.proxy(arrayOf(targetJson, patchJson), this, changeQuickRedirect, false, 3525)
        if (result.isSupported) {
            return result.result as JSONObject?
        }
        if (targetJson == null && patchJson == null) return null
        try {
            val keyIterator = patchJson?.keys()
            while (keyIterator != null && keyIterator.hasNext()) {
                val key = keyIterator.next()
                if (targetJson?.has(key) == false) {
                    targetJson.put(key, patchJson?.opt(key))
                }
            }
        } catch (e: Exception) {
            // Keys copied before the exception stay in targetJson even though null is returned.
            return null
        }
        return targetJson
    }

    internal class TTWebViewEventListener : com.bytedance.lynx.webview.internal.EventListener, EventListener {
        override fun onCommonEvent(eventCode: Int, logJson: JSONObject, apmBaseJson: JSONObject) {
            if (PatchProxy.proxy(arrayOf(eventCode, logJson, apmBaseJson), this, changeQuickRedirect, false, 3520).isSupported) {
                return
            }
            // When reportApmEvent runs, logJson has already gained status, sdk_update_version_code
            // and apmBaseJson's keys from reportEvent; it is passed as the base JSON and
            // apmBaseJson as the extra JSON.
            reportEvent("ttwebview_sdk_detail", eventCode, logJson, apmBaseJson)
            reportApmEvent("websdk_exception", eventCode, logJson, apmBaseJson)
        }

        override fun onCrucialEvent(eventCode: Int, logJson: JSONObject, apmBaseJson: JSONObject) {
            if (PatchProxy.proxy(arrayOf(eventCode, logJson, apmBaseJson), this, changeQuickRedirect, false, 3521).isSupported) {
                return
            }
            reportEvent("ttwebview_sdk_detail", eventCode, logJson, apmBaseJson)
            // Same order and arguments as onCommonEvent; only the service name differs.
            reportApmEvent("websdk_important", eventCode, logJson, apmBaseJson)
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
}
