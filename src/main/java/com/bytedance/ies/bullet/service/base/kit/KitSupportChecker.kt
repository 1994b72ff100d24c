/*
 * Pairs registering a KitType with asking whether a KitType is supported.
 */
package com.bytedance.ies.bullet.service.base.kit

import com.bytedance.ies.bullet.service.base.api.ApiModule
import com.bytedance.ies.bullet.service.base.utils.KitType

interface KitSupportChecker : ApiModule {
    fun supports(type: KitType): Boolean

    fun register(kitType: KitType)
}
