/*
 * Pairs a SwitchCondition with a ButtonBody and writes both as nested objects under the keys
 * condition and detail.
 */
package com.quatetix.xiaohe.app_doctor.pushinapp.model

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

import org.json.JSONException
import org.json.JSONObject

data class SwitchButtonItem(
    val condition: SwitchCondition?,
    val detail: ButtonBody?
){
    companion object {
        @JvmField
        var changeQuickRedirect:ChangeQuickRedirect? = null
    }

    /**
     * A supported PatchProxy call short-circuits the whole method and returns its result.
     */
    @Throws(JSONException::class)
    fun toJSONObject(): JSONObject {val fix = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 4269);if (fix.isSupported)return fix.result as JSONObject;

        val json = JSONObject()
        // A null part leaves its key out instead of writing a JSON null.
        json.put("condition", condition?.toJSONObject())
        json.put("detail", detail?.toJSONObject())
        return json
    }
}
