/*
 * Defines the event reported under the type "containerError". It describes itself by its event
 * type only and adds no fields of its own when populating JSON.
 */
package com.bytedance.android.monitorV2.events

import com.bytedance.android.monitorV2.base.BaseEvent
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import org.json.JSONObject

class ContainerErrorEvent : BaseEvent("containerError") {
    override fun toString(): String {
        // When PatchProxy reports the call as supported, its result is cast to String and returned
        // instead of the default text.
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 12596)
        if (result.isSupported) {
            return (result.result as String)
        }
        return "event_type:${this.eventType}"
    }

    override fun populate(jsonObject: JSONObject) {
        // Past the PatchProxy check there is nothing to write, so this event contributes no keys
        // to the JSON object.
        if (PatchProxy.proxy(arrayOf<Any>(jsonObject), this, changeQuickRedirect, false, 12597).isSupported) {
            return
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
