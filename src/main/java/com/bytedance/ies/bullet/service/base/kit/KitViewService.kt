/*
 * Extends the kit view service with a width-and-height setter.
 */
package com.bytedance.ies.bullet.service.base.kit

import com.bytedance.ies.bullet.IBulletKitViewService

interface KitViewService : IBulletKitViewService {
    fun setSize(width: Int, height: Int)
}
