/*
 * Gson-mapped parameters for a file upload bridge call: the target url, a local file path,
 * optional header and params maps, and a common-params flag.
 */
package com.bytedance.android.annie.bridge

import com.google.gson.annotations.SerializedName

class UploadFileParams {
    @SerializedName("url")
    var url: String = ""

    @SerializedName("filePath")
    var filePath: String = ""

    @SerializedName("header")
    var header: Map<String, Any>? = null

    @SerializedName("params")
    var params: Map<String, Any>? = null

    @SerializedName("fileType")
    private var fileType: String? = null

    @SerializedName("needCommonParams")
    var needCommonParams: Boolean? = null
}
