// Stand-in for the HybridKit service SDK's host configuration: the values a host hands to the web kit's start.
package com.bytedance.lynx.service.config

import android.app.Application
import com.bytedance.lynx.hybrid.base.NetworkRequestSender

class HostConfig(
    val application: Application,
    val resourceHost: String,
    val geckoAccessKey: String,
    val geckoOfflineDir: String,
    val region: String,
    val appId: String,
    val appVersion: String?,
    val deviceId: String,
    val isDebug: Boolean,
    val channel: String? = null,
    val updateVersionCode: String? = null,
    val networkRequestSender: NetworkRequestSender? = null,
    val stringSource: Map<String, String> = emptyMap(),
    val initCallback: (() -> Unit)? = null
)
