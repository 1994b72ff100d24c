/*
 * Maps SccConfig.SccLevel ordinals to switch case numbers, NOTICE to 1 and DENY to 2; any other
 * level keeps the default 0.
 */
package com.bytedance.ies.bullet.ui.common;

import com.bytedance.ies.bullet.secure.SccConfig;

public final class SccLevelSwitch {
    public static final int[] $SwitchMap$com$bytedance$ies$bullet$secure$SccConfig$SccLevel = new int[SccConfig.SccLevel.values().length];

    static {
        $SwitchMap$com$bytedance$ies$bullet$secure$SccConfig$SccLevel[SccConfig.SccLevel.NOTICE.ordinal()] = 1;
        $SwitchMap$com$bytedance$ies$bullet$secure$SccConfig$SccLevel[SccConfig.SccLevel.DENY.ordinal()] = 2;
    }
}
