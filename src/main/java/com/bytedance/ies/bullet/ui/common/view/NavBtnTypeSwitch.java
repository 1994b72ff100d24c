/*
 * Maps NavBtnType ordinals to switch case numbers: NONE to 1, REPORT to 2, SHARE to 3. Any other
 * constant keeps the array default of 0, which matches no case.
 */
package com.bytedance.ies.bullet.ui.common.view;

import com.bytedance.ies.bullet.service.sdk.param.NavBtnType;

public final class NavBtnTypeSwitch {
    public static final int[] $SwitchMap$com$bytedance$ies$bullet$service$sdk$param$NavBtnType = new int[NavBtnType.values().length];

    static {
        $SwitchMap$com$bytedance$ies$bullet$service$sdk$param$NavBtnType[NavBtnType.NONE.ordinal()] = 1;
        $SwitchMap$com$bytedance$ies$bullet$service$sdk$param$NavBtnType[NavBtnType.REPORT.ordinal()] = 2;
        $SwitchMap$com$bytedance$ies$bullet$service$sdk$param$NavBtnType[NavBtnType.SHARE.ordinal()] = 3;
    }
}
