/*
 * Gson target for a toast: the message plus optional icon and duration settings.
 */
package com.bytedance.android.annie.bridge.method.abs

import com.google.gson.annotations.SerializedName

class ShowToastParamModel {

    @SerializedName("message")
    val message: String? = null

    @SerializedName("customIcon")
    val customIcon: String? = null

    /**
     * message and customIcon are public, while icon and duration are private and reachable only
     * through this class or Gson reflection.
     */
    @SerializedName("icon")
    private val icon: String? = null

    @SerializedName("duration")
    private val duration: Int? = null
}
