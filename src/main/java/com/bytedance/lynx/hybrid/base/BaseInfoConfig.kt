package com.bytedance.lynx.hybrid.base

import java.util.concurrent.ConcurrentHashMap

/**
 * The host's base info; its entries are handed to every page as global props.
 */
class BaseInfoConfig(
    region: String,
    appId: String,
    appVersion: String?,
    deviceId: String,
    val isDebug: Boolean
) : ConcurrentHashMap<String, Any>() {
    init {
        put("region", region)
        put("appId", appId)
        appVersion?.let { put("appVersion", it) }
        put("deviceId", deviceId)
        put("isDebug", isDebug)
    }
}
