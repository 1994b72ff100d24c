/*
 * Keeps two tables indexed by ordinal, one over IBridgeMethod.Access and one over ResourceType,
 * both filled once in the static block.
 */
package com.bytedance.ies.bullet.kit.web.impl;

import com.bytedance.ies.bullet.service.base.ResourceType;
import com.bytedance.ies.bullet.service.base.bridge.IBridgeMethod;

import kotlin.Metadata;

@Metadata
public final class BridgeAccessResourceTypeMap {
    /**
     * Numbers the access levels in the order set below: PUBLIC reads 1, PROTECT 2 and PRIVATE 3;
     * any Access constant not listed reads 0.
     */
    public static final int[] $SwitchMap$com$bytedance$ies$bullet$service$base$bridge$IBridgeMethod$Access = new int[IBridgeMethod.Access.values().length];
    public static final int[] $SwitchMap$com$bytedance$ies$bullet$service$base$ResourceType;

    static {
        $SwitchMap$com$bytedance$ies$bullet$service$base$bridge$IBridgeMethod$Access[IBridgeMethod.Access.PUBLIC.ordinal()] = 1;
        $SwitchMap$com$bytedance$ies$bullet$service$base$bridge$IBridgeMethod$Access[IBridgeMethod.Access.PROTECT.ordinal()] = 2;
        $SwitchMap$com$bytedance$ies$bullet$service$base$bridge$IBridgeMethod$Access[IBridgeMethod.Access.PRIVATE.ordinal()] = 3;
        // Built after the Access entries. DISK reads 1 and ASSET reads 2, and other resource types
        // read 0.
        $SwitchMap$com$bytedance$ies$bullet$service$base$ResourceType = new int[ResourceType.values().length];
        $SwitchMap$com$bytedance$ies$bullet$service$base$ResourceType[ResourceType.DISK.ordinal()] = 1;
        $SwitchMap$com$bytedance$ies$bullet$service$base$ResourceType[ResourceType.ASSET.ordinal()] = 2;
    }
}
