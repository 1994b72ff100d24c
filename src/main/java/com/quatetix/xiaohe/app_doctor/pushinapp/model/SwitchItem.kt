/*
 * Pairs a SwitchCondition with a PushBody and serializes both into nested objects; PushInAppModel
 * collects these into its global_switch_list array.
 */
package com.quatetix.xiaohe.app_doctor.pushinapp.model

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

import org.json.JSONException
import org.json.JSONObject

data class SwitchItem(
    val condition: SwitchCondition?,
    val detail: PushBody?
){
    companion object {
        @JvmField
        var changeQuickRedirect:ChangeQuickRedirect? = null
    }

    @Throws(JSONException::class)
    fun toJSONObject(): JSONObject {val fix = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 4281);if (fix.isSupported)return fix.result as JSONObject;

        val json = JSONObject()
        // Each side delegates to its own toJSONObject, and a null side drops its key.
        json.put("condition", condition?.toJSONObject())
        json.put("detail", detail?.toJSONObject())
        return json
    }
}
