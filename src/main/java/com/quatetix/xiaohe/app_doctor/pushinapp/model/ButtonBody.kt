/*
 * A plain button with only the common IButtonBody fields, whose JSON form is IButtonBody's
 * default, unchanged.
 */
package com.quatetix.xiaohe.app_doctor.pushinapp.model

import org.json.JSONObject

data class ButtonBody constructor(
    override val buttonAction: Int?,
    override val buttonExpiredTime: Int?,
    override val buttonTitle: String?,
    override val buttonUrl: String?
) : IButtonBody {
    override fun toJSONObject(): JSONObject {
        return super.toJSONObject()
    }
}
