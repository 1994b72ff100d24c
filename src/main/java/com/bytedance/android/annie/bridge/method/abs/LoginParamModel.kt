/*
 * Gson target for login: a nullable keepOpen flag and a context object kept as raw Gson JSON.
 */
package com.bytedance.android.annie.bridge.method.abs

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class LoginParamModel {

    @SerializedName("keepOpen")
    val keepOpen: Boolean? = null

    @SerializedName("context")
    val context: JsonObject? = null
}
