/*
 * Fills, at class load, a table indexed by CardCustomMonitorKey ordinal whose entries are the case
 * numbers a switch on that enum jumps to. Eight keys get numbers 1 to 8 in the order written; any
 * key not listed keeps the array default 0 and falls to no numbered case.
 */
package com.bytedance.android.annie.card;

import com.bytedance.android.annie.api.card.CardCustomMonitorKey;

import kotlin.Metadata;

/**
 * Maps {@link CardCustomMonitorKey} ordinals to the case indices used by switch statements.
 */
@Metadata
public final class CardMonitorKeySwitchMap {
    /**
     * Length equals the number of enum constants, so any key's ordinal is in range.
     */
    public static final int[] $SwitchMap$com$bytedance$android$annie$api$card$CardCustomMonitorKey = new int[CardCustomMonitorKey.values().length];

    static {
        // Slot order follows enum ordinals, not these numbers; for example, RealOpenTime's slot
        // holds 1 wherever that ordinal falls.
        $SwitchMap$com$bytedance$android$annie$api$card$CardCustomMonitorKey[CardCustomMonitorKey.RealOpenTime.ordinal()] = 1;
        $SwitchMap$com$bytedance$android$annie$api$card$CardCustomMonitorKey[CardCustomMonitorKey.UserOpenTime.ordinal()] = 2;
        $SwitchMap$com$bytedance$android$annie$api$card$CardCustomMonitorKey[CardCustomMonitorKey.LoadScene.ordinal()] = 3;
        $SwitchMap$com$bytedance$android$annie$api$card$CardCustomMonitorKey[CardCustomMonitorKey.IsContainerPreload.ordinal()] = 4;
        $SwitchMap$com$bytedance$android$annie$api$card$CardCustomMonitorKey[CardCustomMonitorKey.IsUserOpen.ordinal()] = 5;
        $SwitchMap$com$bytedance$android$annie$api$card$CardCustomMonitorKey[CardCustomMonitorKey.IsPrerender.ordinal()] = 6;
        $SwitchMap$com$bytedance$android$annie$api$card$CardCustomMonitorKey[CardCustomMonitorKey.HasReload.ordinal()] = 7;
        // HintSecLink receives the highest case number, 8.
        $SwitchMap$com$bytedance$android$annie$api$card$CardCustomMonitorKey[CardCustomMonitorKey.HintSecLink.ordinal()] = 8;
    }
}
