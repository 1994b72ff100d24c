/*
 * Maps KitType ordinals to switch case numbers, WEB to 1 and LYNX to 2; the array is sized by
 * values(), so other constants read 0.
 */
package com.bytedance.ies.bullet.service.schema.kit;

import com.bytedance.ies.bullet.service.base.utils.KitType;

public final class KitTypeSwitch {
    public static final int[] $SwitchMap$com$bytedance$ies$bullet$service$base$utils$KitType = new int[KitType.values().length];

    static {
        $SwitchMap$com$bytedance$ies$bullet$service$base$utils$KitType[KitType.WEB.ordinal()] = 1;
        $SwitchMap$com$bytedance$ies$bullet$service$base$utils$KitType[KitType.LYNX.ordinal()] = 2;
    }
}
