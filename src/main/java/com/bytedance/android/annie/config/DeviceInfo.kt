/*
 * Immutable device traits; fields default to null or false when unset.
 */
package com.bytedance.android.annie.config

data class DeviceInfo(
    val carrier: String? = null,
    val deviceId: String? = null,
    val isPad: Boolean = false,
    val isFoldScreen: Boolean = false,
    val isDigHoleScreen: Boolean = false
)
