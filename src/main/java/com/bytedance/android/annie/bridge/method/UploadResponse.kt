package com.bytedance.android.annie.bridge.method

import com.google.gson.annotations.SerializedName

/**
 * An upload server's answer to chooseAndUpload: the urls of the uploaded files, in order.
 */
class UploadResponse {
    @SerializedName("data")
    val data: Data? = null

    class Data {
        @SerializedName("urls")
        val urls: List<String>? = null
    }
}
