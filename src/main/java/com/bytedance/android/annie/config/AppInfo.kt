/*
 * Immutable description of the host app; every field has a default (zero, null or false), so
 * callers pass only the values they know.
 */
package com.bytedance.android.annie.config

data class AppInfo(
    val appId: Int = 0,
    val appName: String? = null,
    val versionCode: String? = null,
    val versionName: String? = null,
    val channel: String? = null,
    val language: String? = null,
    val isTeenMode: Boolean = false,
    val appTheme: String? = null,
    val updateVersionCode: String? = null,
    val isVsFullScreen: Boolean = false,
    val isDouyinLightMode: Boolean = false
)
