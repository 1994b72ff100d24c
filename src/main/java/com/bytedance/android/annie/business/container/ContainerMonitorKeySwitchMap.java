/*
 * Builds, once when the class loads, a table indexed by FragmentCustomMonitorKey ordinal that a
 * switch on that enum reads to pick its case. Listed keys get case numbers 1 to 5; every other key
 * keeps Java's default 0, which matches no case.
 */
package com.bytedance.android.annie.business.container;

import com.bytedance.android.annie.api.container.FragmentCustomMonitorKey;

import kotlin.Metadata;

/**
 * Maps {@link FragmentCustomMonitorKey} ordinals to the case indices used by switch statements.
 */
@Metadata
public final class ContainerMonitorKeySwitchMap {
    /**
     * Sized from values().length, so every ordinal of the enum is a valid index.
     */
    public static final int[] $SwitchMap$com$bytedance$android$annie$api$container$FragmentCustomMonitorKey = new int[FragmentCustomMonitorKey.values().length];

    static {
        // Numbering starts at 1 so 0 stays free for unlisted keys; for example, RealOpenTime's
        // ordinal slot holds 1.
        $SwitchMap$com$bytedance$android$annie$api$container$FragmentCustomMonitorKey[FragmentCustomMonitorKey.RealOpenTime.ordinal()] = 1;
        $SwitchMap$com$bytedance$android$annie$api$container$FragmentCustomMonitorKey[FragmentCustomMonitorKey.IsContainerPreload.ordinal()] = 2;
        $SwitchMap$com$bytedance$android$annie$api$container$FragmentCustomMonitorKey[FragmentCustomMonitorKey.IsUserOpen.ordinal()] = 3;
        $SwitchMap$com$bytedance$android$annie$api$container$FragmentCustomMonitorKey[FragmentCustomMonitorKey.IsPrerender.ordinal()] = 4;
        $SwitchMap$com$bytedance$android$annie$api$container$FragmentCustomMonitorKey[FragmentCustomMonitorKey.HasReload.ordinal()] = 5;
    }
}
