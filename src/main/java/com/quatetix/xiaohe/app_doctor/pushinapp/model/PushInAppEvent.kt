/*
 * Models a push event read by Gson, with SerializedName mapping snake_case JSON keys onto
 * properties.
 */
package com.quatetix.xiaohe.app_doctor.pushinapp.model

import com.google.gson.annotations.SerializedName

data class PushInAppEvent(
    val action: String?,
    val data: String?,
    val id: String?,
    @SerializedName("is_playback")
    val isPlayback: Boolean?,
    @SerializedName("resource_id")
    val resourceId: String?,
    @SerializedName("resource_mtime")
    val resourceMtime: Int?,
    @SerializedName("resource_type")
    val resourceType: String?,
    val timestamp: Int?,
    val version: Int?
) {
    /**
     * Declared outside the constructor, so equals, hashCode, copy and toString ignore it.
     */
    var dataParsed: PushInAppModel? = null
}
