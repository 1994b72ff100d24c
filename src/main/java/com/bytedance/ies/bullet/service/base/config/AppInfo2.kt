/*
 * Value holder for app, install, device and channel identifiers, with equality decided field by
 * field.
 */
package com.bytedance.ies.bullet.service.base.config

class AppInfo2 {
    val appId: String? = null
    val installId: String? = null
    val deviceId: String? = null
    val channel: String? = null

    /**
     * Equal when it is the same instance, or another AppInfo2 whose four fields all match, with
     * nulls included.
     */
    override fun equals(other: Any?): Boolean {
        return if (this === other) true else if (other !is AppInfo2) false else if (appId == other.appId &&
            installId == other.installId &&
            deviceId == other.deviceId &&
            channel == other.channel
        ) true else false
    }

    /**
     * Standard 31-multiplier hash that counts null as 0, so an all-null instance hashes to 0,
     * which keeps it consistent with equals.
     */
    override fun hashCode(): Int {
        var result = appId?.hashCode() ?: 0
        result = 31 * result + (installId?.hashCode() ?: 0)
        result = 31 * result + (deviceId?.hashCode() ?: 0)
        result = 31 * result + (channel?.hashCode() ?: 0)
        return result
    }

    /**
     * The text starts with AppInfo( and labels deviceId as did.
     */
    override fun toString(): String {
        return "AppInfo(appId=" + appId + ", installId=" + installId + ", "
            .toString() + "did=" + deviceId + ", channel=" + channel + ")"
    }
}
