/*
 * Pairs a caller-supplied event type with a ready-made JSON payload, whose entries are merged into
 * the target object when the event is populated.
 */
package com.bytedance.android.monitorV2.events

import com.bytedance.android.monitorV2.base.BaseEvent
import com.bytedance.android.monitorV2.util.JsonUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import org.json.JSONObject

class CustomEvent(eventType: String, private val payload: JSONObject) : BaseEvent(eventType) {
    public override fun populate(jsonObject: JSONObject) {
        if (PatchProxy.proxy(arrayOf<Any>(jsonObject), this, changeQuickRedirect, false, 12614).isSupported) {
            return
        }
        // The payload is held by reference, so changes made to it after construction appear in
        // what gets merged.
        JsonUtils.merge(jsonObject, payload)
    }
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
