/*
 * Records when a navigationStart event object is created and writes that moment as "invoke_ts"
 * when the event is populated.
 */
package com.bytedance.android.monitorV2.events

import com.bytedance.android.monitorV2.base.BaseEvent
import com.bytedance.android.monitorV2.util.JsonUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import org.json.JSONObject

class NavigationStartEvent : BaseEvent("navigationStart") {
    /**
     * The time is taken once at construction, in epoch milliseconds, so a late populate call still
     * reports the creation time.
     */
    private var navigationStartTime = System.currentTimeMillis()

    override fun populate(jsonObject: JSONObject) {
        if (PatchProxy.proxy(arrayOf<Any>(jsonObject), this, changeQuickRedirect, false, 12615).isSupported) {
            return
        }
        JsonUtils.put(jsonObject, "invoke_ts", navigationStartTime)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
