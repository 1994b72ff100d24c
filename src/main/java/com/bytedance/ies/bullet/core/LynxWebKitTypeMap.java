/*
 * Uses the same numbering as KitTypeMap in its own table, indexed by KitType ordinal: LYNX is 1,
 * WEB is 2, and unlisted constants stay 0.
 */
package com.bytedance.ies.bullet.core;

import com.bytedance.ies.bullet.service.base.utils.KitType;

import kotlin.Metadata;

@Metadata
public final class LynxWebKitTypeMap {
    public static final int[] $SwitchMap$com$bytedance$ies$bullet$service$base$utils$KitType = new int[KitType.values().length];

    static {
        $SwitchMap$com$bytedance$ies$bullet$service$base$utils$KitType[KitType.LYNX.ordinal()] = 1;
        $SwitchMap$com$bytedance$ies$bullet$service$base$utils$KitType[KitType.WEB.ordinal()] = 2;
    }
}
