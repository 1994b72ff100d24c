package com.bytedance.android.annie.business.container;

import com.bytedance.ies.bullet.service.base.utils.KitType;

import kotlin.Metadata;

/**
 * Maps {@link KitType} ordinals to the case indices used by switch statements.
 */
@Metadata
public final class KitTypeSwitchMap {
    /**
     * Only WEB and LYNX get case indices; any other KitType stays 0 and reaches the switch's
     * default branch.
     */
    public static final int[] $SwitchMap$com$bytedance$ies$bullet$service$base$utils$KitType = new int[KitType.values().length];

    static {
        $SwitchMap$com$bytedance$ies$bullet$service$base$utils$KitType[KitType.WEB.ordinal()] = 1;
        $SwitchMap$com$bytedance$ies$bullet$service$base$utils$KitType[KitType.LYNX.ordinal()] = 2;
    }
}
