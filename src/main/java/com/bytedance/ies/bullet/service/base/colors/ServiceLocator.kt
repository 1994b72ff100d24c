package com.bytedance.ies.bullet.service.base.colors

/**
 * Bullet's service locator under the package name one caller imports.
 */
typealias ServiceLocator = com.bytedance.ies.bullet.service.base.locator.ServiceLocator
