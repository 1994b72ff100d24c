/*
 * Bridge contract that exposes extras, toggles bridge registration for a kit type, and resets.
 */
package com.bytedance.ies.bullet.core

import com.bytedance.ies.bullet.service.base.utils.KitType

interface BulletBridge {
    fun getExtras(): Map<String, Any?>
    fun updateBridgeRegister(
        enable: Boolean = false,
        kitType: KitType
    )
    fun reset()
}
