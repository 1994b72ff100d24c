/*
 * Gets server time by loading a class by name and calling its static getServerTime through
 * ReflectUtils. A failure is logged, and a failed or non-Long result yields 0.
 */
package com.bytedance.android.annie.util

import com.bytedance.android.annie.service.log.AnnieLogger

object ServerTimeUtils {
    fun getServerTime(): Long {
        var serverTime: Any? = null
        runCatching {
            val cls = Class.forName("com.bytedance.ug.sdk.luckydog.api.LuckyDogSDK")
            serverTime = ReflectUtils.invokeStatic(cls, "getServerTime")
        }.onFailure { e ->
            AnnieLogger.logError("TimeUtil", "getServerTime error: $e")
        }
        AnnieLogger.logInfo("TimeUtil", "serverTime=$serverTime")
        return serverTime as? Long ?: 0L
    }
}
