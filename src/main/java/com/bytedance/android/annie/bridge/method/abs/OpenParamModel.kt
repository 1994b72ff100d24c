/*
 * Gson target for opening a URL; initialProps stays a raw Gson object, while extra is bound to a
 * plain Kotlin map.
 */
package com.bytedance.android.annie.bridge.method.abs

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class OpenParamModel {

    @SerializedName("url")
    val url: String? = null

    @SerializedName("replace")
    val replace: Boolean? = null

    @SerializedName("replaceType")
    val replaceType: String? = null

    @SerializedName("initialProps")
    val initialProps: JsonObject? = null

    /**
     * Nullable, so a handler sees three states: true, false or absent.
     */
    @SerializedName("useSysBrowser")
    val useSysBrowser: Boolean? = null

    @SerializedName("extra")
    val extra: Map<String, Any?>? = null
}
