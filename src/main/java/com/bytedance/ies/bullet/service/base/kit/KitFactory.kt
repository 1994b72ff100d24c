/*
 * Creates a kit by name with an ApiHandler; the return type allows null when no kit is created.
 */
package com.bytedance.ies.bullet.service.base.kit

import com.bytedance.ies.bullet.service.base.BulletKit
import com.bytedance.ies.bullet.service.base.KitContainer
import com.bytedance.ies.bullet.service.base.api.ApiHandler

interface KitFactory : KitContainer {
    fun createKit(
        name: String,
        apiHandler: ApiHandler
    ): BulletKit?
}
