/*
 * Gson target for a storage write; data is Any?, so any JSON value is accepted.
 */
package com.bytedance.android.annie.bridge.method.abs

import com.google.gson.annotations.SerializedName

class SetStorageItemParamModel {

    @SerializedName("key")
    val key: String? = null

    @SerializedName("data")
    val data: Any? = null

    @SerializedName("biz")
    val biz: String? = null
}
