/*
 * Gson target naming the socket task to close.
 */
package com.bytedance.android.annie.bridge.method.abs

import com.google.gson.annotations.SerializedName

class CloseSocketParamModel {

    /**
     * The JSON key spells "ID" in capitals, so the annotation must keep that exact casing.
     */
    @SerializedName("socketTaskID")
    val socketTaskId: String? = null

    @SerializedName("containerID")
    private val containerId: String? = null
}
