/*
 * Holds a pair of type and value strings, used as the condition in both SwitchItem and
 * SwitchButtonItem, and writes them as a flat JSON object.
 */
package com.quatetix.xiaohe.app_doctor.pushinapp.model

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

import org.json.JSONException
import org.json.JSONObject

data class SwitchCondition(
    val type: String?,
    val value: String?
){
    companion object {
        @JvmField
        var changeQuickRedirect:ChangeQuickRedirect? = null
    }

    @Throws(JSONException::class)
    fun toJSONObject(): JSONObject {val fix = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 4274);if (fix.isSupported)return fix.result as JSONObject;

        val json = JSONObject()
        // Either string left null is omitted, since put with a null value removes the key.
        json.put("type", type)
        json.put("value", value)
        return json
    }
}
