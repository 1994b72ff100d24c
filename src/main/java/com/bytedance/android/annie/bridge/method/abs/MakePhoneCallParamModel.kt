/*
 * Gson target holding the "phoneNumber" string, or null when the key is absent.
 */
package com.bytedance.android.annie.bridge.method.abs

import com.google.gson.annotations.SerializedName

class MakePhoneCallParamModel {

    @SerializedName("phoneNumber")
    val phoneNumber: String? = null
}
