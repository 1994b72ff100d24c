/*
 * Gives each KitType constant a small case number, looked up by its ordinal: LYNX reads 1, WEB
 * reads 2, and every other constant reads 0.
 */
package com.bytedance.ies.bullet.core;

import com.bytedance.ies.bullet.service.base.utils.KitType;

import kotlin.Metadata;

@Metadata
public final class KitTypeMap {
    public static final int[] $SwitchMap$com$bytedance$ies$bullet$service$base$utils$KitType = new int[KitType.values().length];

    static {
        $SwitchMap$com$bytedance$ies$bullet$service$base$utils$KitType[KitType.LYNX.ordinal()] = 1;
        $SwitchMap$com$bytedance$ies$bullet$service$base$utils$KitType[KitType.WEB.ordinal()] = 2;
    }
}
