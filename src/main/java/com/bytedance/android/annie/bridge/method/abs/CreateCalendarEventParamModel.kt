/*
 * Gson target for a calendar event; every field is nullable, so each key the caller leaves out
 * reads as null and code using these getters must handle that.
 */
package com.bytedance.android.annie.bridge.method.abs

import com.google.gson.annotations.SerializedName

class CreateCalendarEventParamModel {

    @SerializedName("identifier")
    val identifier: String? = null

    /**
     * Boxed Long, so a missing date reads as null instead of 0.
     */
    @SerializedName("startDate")
    val startDate: Long? = null

    @SerializedName("endDate")
    val endDate: Long? = null

    @SerializedName("title")
    val title: String? = null

    @SerializedName("notes")
    val notes: String? = null

    @SerializedName("url")
    val url: String? = null

    @SerializedName("location")
    val location: String? = null

    @SerializedName("alarmOffset")
    val alarmOffset: Int? = null

    @SerializedName("allDay")
    val allDay: Boolean? = null

    /**
     * The frequency arrives as free text, and this class does not check it against any set of
     * values.
     */
    @SerializedName("repeatFrequency")
    val repeatFrequency: String? = null

    @SerializedName("repeatInterval")
    val repeatInterval: Int? = null

    @SerializedName("repeatCount")
    val repeatCount: Int? = null
}
