package com.bytedance.android.annie.bridge.method.abs

import com.google.gson.annotations.SerializedName

/**
 * Params of "sendSocketData": the socket task, and the data as text ("string") or Base64 ("base64").
 */
class SendSocketParams {
    @SerializedName("socketTaskID")
    val socketTaskId: String? = null

    @SerializedName("dataType")
    val dataType: String? = null

    @SerializedName("data")
    val data: String? = null
}
