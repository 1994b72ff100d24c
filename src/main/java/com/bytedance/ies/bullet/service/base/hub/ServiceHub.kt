package com.bytedance.ies.bullet.service.base.hub

import com.bytedance.ies.bullet.service.base.locator.ServiceLocator

/**
 * The app-wide Bullet services; its registry is the service locator.
 */
object ServiceHub {
    @JvmStatic
    fun getContextRegistry(): ServiceLocator = ServiceLocator
}
