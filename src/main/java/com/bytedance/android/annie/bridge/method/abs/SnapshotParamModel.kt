/*
 * Gson target for a snapshot request; width, height, timeout and quality are boxed Ints, so a
 * missing key reads as null rather than 0.
 */
package com.bytedance.android.annie.bridge.method.abs

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class SnapshotParamModel {

    @SerializedName("schema")
    val schema: String? = null

    @SerializedName("width")
    val width: Int? = null

    @SerializedName("height")
    val height: Int? = null

    @SerializedName("timeout")
    val timeout: Int? = null

    @SerializedName("initialProps")
    val initialProps: JsonObject? = null

    @SerializedName("saveToAlbum")
    val saveToAlbum: Boolean? = null

    @SerializedName("filename")
    val filename: String? = null

    @SerializedName("quality")
    val quality: Int? = null

    /**
     * measureSpec is a free string, and nothing here checks its value.
     */
    @SerializedName("measureSpec")
    val measureSpec: String? = null
}
