/*
 * Holds a push notification's fields and a default method writing them as a JSON object keyed in
 * snake_case.
 */
package com.quatetix.xiaohe.app_doctor.pushinapp.model

import org.json.JSONException
import org.json.JSONObject

interface IPushBody {
    val globalDetailUrl: String?
    val globalTitle: String?
    val globalMsg: String?
    val globalDuration: Int?
    val globalIconUrl: String?

    @Throws(JSONException::class)
    fun toJSONObject(): JSONObject {
        return JSONObject().apply {
            // Keys whose value is null are omitted, since put drops them.
            put("global_detail_url", globalDetailUrl)
            put("global_title", globalTitle)
            put("global_msg", globalMsg)
            put("global_duration", globalDuration)
            put("global_icon_url", globalIconUrl)
        }
    }
}
