/*
 * Gson target for a storage delete: the item key and the "biz" value, both nullable.
 */
package com.bytedance.android.annie.bridge.method.abs

import com.google.gson.annotations.SerializedName

class RemoveStorageItemParamModel {

    @SerializedName("key")
    val key: String? = null

    @SerializedName("biz")
    val biz: String? = null
}
