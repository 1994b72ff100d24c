/*
 * Gson target holding the loading "text", or null when the key is absent.
 */
package com.bytedance.android.annie.bridge.method.abs

import com.google.gson.annotations.SerializedName

class ShowLoadingParamModel {

    @SerializedName("text")
    val text: String? = null
}
