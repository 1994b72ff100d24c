/*
 * Holder for an enabled flag, app info and a request factory, defaulting to false and nulls.
 */
package com.bytedance.ies.bullet.service.base.config

class BulletContext {
    val enabled = false
    val appInfo: AppInfo2? = null

    val requestFactory: RequestFactory? = null
}
