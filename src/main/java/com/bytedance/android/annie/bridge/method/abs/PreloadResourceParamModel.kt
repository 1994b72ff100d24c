/*
 * Gson target for preloading: mainUrl, a subRes object left as raw Gson JSON and a containerType
 * string, all nullable.
 */
package com.bytedance.android.annie.bridge.method.abs

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class PreloadResourceParamModel {

    @SerializedName("mainUrl")
    val mainUrl: String? = null

    @SerializedName("subRes")
    val subRes: JsonObject? = null

    @SerializedName("containerType")
    val containerType: String? = null
}
