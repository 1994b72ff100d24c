package com.bytedance.ies.bullet.core.kit.bridge

import com.bytedance.ies.bullet.core.context.ContextRegistry
import com.bytedance.ies.bullet.service.base.bridge.BridgeInfo

/**
 * Groups can nest. Both lists are built from the ContextRegistry passed in, so they can differ per
 * registry.
 */
interface BridgeGroup {
    /**
     * name of this group
     */
    val name: String

    /**
     * return a list of sub groups
     */
    val subBridges: (ContextRegistry) -> List<BridgeGroup>

    /**
     * return a list of bridge
     */
    val methods: (ContextRegistry) -> List<BridgeInfo>
}
