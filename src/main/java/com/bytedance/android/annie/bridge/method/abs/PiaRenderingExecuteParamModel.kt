/*
 * Gson target for rendering execution: a URL and a context object kept as raw Gson JSON.
 */
package com.bytedance.android.annie.bridge.method.abs

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class PiaRenderingExecuteParamModel {

    @SerializedName("url")
    val url: String? = null

    @SerializedName("context")
    val context: JsonObject? = null
}
