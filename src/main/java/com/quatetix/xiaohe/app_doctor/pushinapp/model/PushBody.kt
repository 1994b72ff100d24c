/*
 * Gives IPushBody a concrete, comparable value type whose constructor fills every field.
 */
package com.quatetix.xiaohe.app_doctor.pushinapp.model

import org.json.JSONObject

data class PushBody(
    override val globalDetailUrl: String?,
    override val globalTitle: String?,
    override val globalMsg: String?,
    override val globalDuration: Int?,
    override val globalIconUrl: String?
) : IPushBody {

    /**
     * Delegates to the interface's default serializer unchanged.
     */
    override fun toJSONObject(): JSONObject = super.toJSONObject()

}
