/*
 * Builds three separate tables from KitType ordinals to switch case numbers, all filled once in
 * the static block. The first two map LYNX to 1 and WEB to 2, while the third reverses that order
 * with WEB at 1 and LYNX at 2, so each switch must read the table that matches its own case
 * numbering. Constants not named read 0 in every table.
 */
package com.bytedance.ies.bullet.ui.common.loader;

import com.bytedance.ies.bullet.service.base.utils.KitType;

public final class LoaderKitTypeSwitch {
    public static final int[] $SwitchMap$com$bytedance$ies$bullet$service$base$utils$KitType = new int[KitType.values().length];
    public static final int[] $SwitchMap$com$bytedance$ies$bullet$service$base$utils$KitType$;
    public static final int[] $SwitchMap$com$bytedance$ies$bullet$service$base$utils$KitType$$;

    static {
        $SwitchMap$com$bytedance$ies$bullet$service$base$utils$KitType[KitType.LYNX.ordinal()] = 1;
        $SwitchMap$com$bytedance$ies$bullet$service$base$utils$KitType[KitType.WEB.ordinal()] = 2;
        $SwitchMap$com$bytedance$ies$bullet$service$base$utils$KitType$ = new int[KitType.values().length];
        $SwitchMap$com$bytedance$ies$bullet$service$base$utils$KitType$[KitType.LYNX.ordinal()] = 1;
        $SwitchMap$com$bytedance$ies$bullet$service$base$utils$KitType$[KitType.WEB.ordinal()] = 2;
        $SwitchMap$com$bytedance$ies$bullet$service$base$utils$KitType$$ = new int[KitType.values().length];
        $SwitchMap$com$bytedance$ies$bullet$service$base$utils$KitType$$[KitType.WEB.ordinal()] = 1;
        $SwitchMap$com$bytedance$ies$bullet$service$base$utils$KitType$$[KitType.LYNX.ordinal()] = 2;
    }
}
