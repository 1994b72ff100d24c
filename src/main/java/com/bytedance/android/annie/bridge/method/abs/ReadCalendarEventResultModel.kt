/*
 * Result of reading a calendar event: the event's dates, text fields and alarm offset, plus a
 * status code, each serialized by Gson under its given name.
 */
package com.bytedance.android.annie.bridge.method.abs

import com.google.gson.annotations.SerializedName

class ReadCalendarEventResultModel : BaseResultModel {
    @SerializedName("code")
    var code: Code? = null
    @SerializedName("startDate")
    var startDate: Number? = null
    @SerializedName("endDate")
    var endDate: Number? = null
    @SerializedName("title")
    var title: String? = null
    @SerializedName("notes")
    var notes: String? = null
    @SerializedName("url")
    var url: String? = null
    @SerializedName("location")
    var location: String? = null
    @SerializedName("alarmOffset")
    var alarmOffset: Number? = null
    /**
     * The all-day and repeat fields are private with no accessors, so only this class or
     * reflection such as Gson's can set or read them.
     */
    @SerializedName("allDay")
    private var allDay: Boolean? = null
    @SerializedName("repeatFrequency")
    private var repeatFrequency: String? = null
    @SerializedName("repeatInterval")
    private var repeatInterval: Number? = null
    @SerializedName("repeatCount")
    private var repeatCount: Number? = null
    @SerializedName("msg")
    var msg: String? = null
    
    enum class Code(val value: Int): ResultCode {
        Success(1),
        Failed(0),
        /**
         * NoPermission is 2 here, positive unlike InvalidParam and unlike the negative permission
         * codes in other result models.
         */
        NoPermission(2),
        InvalidParam(-3);

        override val code: Int
            get() = value
    }
}
