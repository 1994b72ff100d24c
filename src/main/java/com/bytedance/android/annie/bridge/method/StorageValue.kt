/*
 * Holds the type tag and string form that StorageMethods stores as JSON.
 */
package com.bytedance.android.annie.bridge.method

import com.google.gson.annotations.SerializedName

data class StorageValue(
    @SerializedName("type") val type: String,
    @SerializedName("value") val value: String
)
