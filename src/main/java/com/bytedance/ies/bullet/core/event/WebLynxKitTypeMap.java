/*
 * Numbers KitType constants in the opposite order to the two core tables, WEB to 1 and LYNX to 2,
 * read by ordinal; other constants stay 0.
 */
package com.bytedance.ies.bullet.core.event;

import com.bytedance.ies.bullet.service.base.utils.KitType;

import kotlin.Metadata;

@Metadata
public final class WebLynxKitTypeMap {
    public static final int[] $SwitchMap$com$bytedance$ies$bullet$service$base$utils$KitType = new int[KitType.values().length];

    static {
        $SwitchMap$com$bytedance$ies$bullet$service$base$utils$KitType[KitType.WEB.ordinal()] = 1;
        $SwitchMap$com$bytedance$ies$bullet$service$base$utils$KitType[KitType.LYNX.ordinal()] = 2;
    }
}
