/*
 * Gson target holding the "identifier" of the event to delete, or null when the key is absent.
 */
package com.bytedance.android.annie.bridge.method.abs

import com.google.gson.annotations.SerializedName

class DeleteCalendarEventParamModel {

    @SerializedName("identifier")
    val identifier: String? = null
}
