package com.bytedance.android.annie.config

/**
 * What a business lets Annie do on this device: prerender cards, and how many it keeps.
 */
data class DeviceConfig(
    val prerenderEnabled: Boolean = true,
    val prerenderLimit: Int? = null,
    val maxCacheSize: Int = 5
)
