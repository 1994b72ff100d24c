/*
 * Gson-mapped device capability; isGLES3Support stays null when the key is missing.
 */
package com.bytedance.ies.bullet.service.base.config

import com.google.gson.annotations.SerializedName

class DeviceInfo {
    @SerializedName("isGLES3Support")
    val isGLES3Support: Boolean? = null
}
