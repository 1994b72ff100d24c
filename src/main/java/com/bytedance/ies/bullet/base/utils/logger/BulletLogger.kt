package com.bytedance.ies.bullet.base.utils.logger

/**
 * Bullet's log under the package name some callers import.
 */
typealias BulletLogger = com.bytedance.ies.bullet.service.base.BulletLogger
