/*
 * Gson target holding the calendar event "identifier", which stays null when the key is absent.
 */
package com.bytedance.android.annie.bridge.method.abs

import com.google.gson.annotations.SerializedName

class CalendarEventIdParamModel {

    @SerializedName("identifier")
    val identifier: String? = null
}
