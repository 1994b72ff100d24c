/*
 * Gson target for the "cameraOnly" flag; it is a boxed Boolean, so an absent key stays null.
 */
package com.bytedance.android.annie.bridge.method.abs

import com.google.gson.annotations.SerializedName

class ChooseImageParamModel {

    @SerializedName("cameraOnly")
    val cameraOnly: Boolean? = null
}
