/*
 * Exposes a push button's fields and builds their snake_case JSON form in a default method.
 */
package com.quatetix.xiaohe.app_doctor.pushinapp.model

import org.json.JSONException
import org.json.JSONObject

interface IButtonBody {
    val buttonAction: Int?
    val buttonExpiredTime: Int?
    val buttonTitle: String?
    val buttonUrl: String?

    @Throws(JSONException::class)
    fun toJSONObject(): JSONObject {
        return JSONObject().apply {
            // Null properties leave their keys out, since org.json's put removes a key given null.
            put("button_action", buttonAction)
            put("button_expired_time", buttonExpiredTime)
            put("button_title", buttonTitle)
            put("button_url", buttonUrl)
        }
    }
}
