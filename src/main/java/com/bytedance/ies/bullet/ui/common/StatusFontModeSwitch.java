/*
 * Maps StatusFontMode ordinals to switch case numbers, DARK to 1 and LIGHT to 2; any other mode
 * keeps the array default of 0.
 */
package com.bytedance.ies.bullet.ui.common;

import com.bytedance.ies.bullet.service.sdk.param.StatusFontMode;

public final class StatusFontModeSwitch {
    public static final int[] $SwitchMap$com$bytedance$ies$bullet$service$sdk$param$StatusFontMode = new int[StatusFontMode.values().length];

    static {
        $SwitchMap$com$bytedance$ies$bullet$service$sdk$param$StatusFontMode[StatusFontMode.DARK.ordinal()] = 1;
        $SwitchMap$com$bytedance$ies$bullet$service$sdk$param$StatusFontMode[StatusFontMode.LIGHT.ordinal()] = 2;
    }
}
