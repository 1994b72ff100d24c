/*
 * A Gson-mapped button that carries switch items on top of the common button fields. Its JSON
 * output extends the IButtonBody form.
 */
package com.quatetix.xiaohe.app_doctor.pushinapp.model

import com.google.gson.annotations.SerializedName
import org.json.JSONArray
import org.json.JSONObject

data class Button constructor(
    @SerializedName("button_switch_list")
    val buttonSwitchList: List<SwitchButtonItem>?,

    @SerializedName("button_action")
    override val buttonAction: Int?,

    @SerializedName("button_expired_time")
    override val buttonExpiredTime: Int?,

    @SerializedName("button_title")
    override val buttonTitle: String?,

    @SerializedName("button_url")
    override val buttonUrl: String?
) : IButtonBody {

    override fun toJSONObject(): JSONObject {
        val jsonObject = super.toJSONObject()
        // Adds the switch items, each serialised by its own toJSONObject, to the object built by
        // IButtonBody's default.
        jsonObject.put("button_switch_list", JSONArray(buttonSwitchList?.map { it.toJSONObject() }))
        return jsonObject
    }
}
