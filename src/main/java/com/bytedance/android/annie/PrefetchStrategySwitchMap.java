/*
 * Lookup table for switching on PrefetchStrategy: only Prefetch maps to case 1, and every other
 * ordinal stays 0, which falls to the default branch.
 */
package com.bytedance.android.annie;

import com.bytedance.android.annie.service.latch.ILatchService;

import kotlin.Metadata;

@Metadata
public final class PrefetchStrategySwitchMap {
    public static final int[] $SwitchMap$com$bytedance$android$annie$service$latch$ILatchService$PrefetchStrategy = new int[ILatchService.PrefetchStrategy.values().length];

    static {
        $SwitchMap$com$bytedance$android$annie$service$latch$ILatchService$PrefetchStrategy[ILatchService.PrefetchStrategy.Prefetch.ordinal()] = 1;
    }
}
