@file:JvmName("PreLoadV2Services")

package com.bytedance.ies.bullet.service.base

import com.bytedance.ies.bullet.service.base.api.LogLevel
import com.bytedance.ies.bullet.service.base.locator.ServiceLocator

// Logs an error when no service is registered and still returns null
fun getPreLoadV2Service(): PreLoadV2Service? {
    // run { null } drops the logger's return value so the elvis branch yields null.
    return ServiceLocator.Registry.get(PreLoadV2Service::class.java)
        ?: BulletLogger.log(
            "getPreLoadV2Service fail",
            LogLevel.E
        ).run { null }
}
