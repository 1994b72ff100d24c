/*
 * Sets up, at class load, a lookup from FragmentCustomMonitorKey ordinal to switch case number.
 * Five keys map to 1 through 5 in the order written. Keys not listed stay at 0, so a switch built
 * on this table takes its default path for them.
 */
package com.bytedance.android.annie.container.fragment;

import com.bytedance.android.annie.api.container.FragmentCustomMonitorKey;

import kotlin.Metadata;

/**
 * Maps {@link FragmentCustomMonitorKey} ordinals to the case indices used by switch statements.
 */
@Metadata
public final class FragmentMonitorKeySwitchMap {
    /**
     * Built from values().length when the class loads, so any constant's ordinal indexes safely.
     */
    public static final int[] $SwitchMap$com$bytedance$android$annie$api$container$FragmentCustomMonitorKey = new int[FragmentCustomMonitorKey.values().length];

    static {
        // Case numbers begin at 1 because 0 marks an unlisted key; RealOpenTime is case 1 here.
        $SwitchMap$com$bytedance$android$annie$api$container$FragmentCustomMonitorKey[FragmentCustomMonitorKey.RealOpenTime.ordinal()] = 1;
        $SwitchMap$com$bytedance$android$annie$api$container$FragmentCustomMonitorKey[FragmentCustomMonitorKey.IsContainerPreload.ordinal()] = 2;
        $SwitchMap$com$bytedance$android$annie$api$container$FragmentCustomMonitorKey[FragmentCustomMonitorKey.IsUserOpen.ordinal()] = 3;
        $SwitchMap$com$bytedance$android$annie$api$container$FragmentCustomMonitorKey[FragmentCustomMonitorKey.IsPrerender.ordinal()] = 4;
        $SwitchMap$com$bytedance$android$annie$api$container$FragmentCustomMonitorKey[FragmentCustomMonitorKey.HasReload.ordinal()] = 5;
    }
}
