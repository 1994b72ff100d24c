/*
 * Numbers CacheItemStatus constants by ordinal, LOADING 1, SUCCESS 2 and FAILED 3, in one table
 * filled when the class initialises; any other status reads 0.
 */
package com.bytedance.ies.bullet.pool.impl;

import com.bytedance.ies.bullet.service.base.CacheItemStatus;

import kotlin.Metadata;

@Metadata
public final class CacheItemStatusMap {
    /**
     * Sized from values() at initialisation, so a status added to the enum still indexes in range
     * and reads 0.
     */
    public static final int[] $SwitchMap$com$bytedance$ies$bullet$service$base$CacheItemStatus = new int[CacheItemStatus.values().length];

    static {
        $SwitchMap$com$bytedance$ies$bullet$service$base$CacheItemStatus[CacheItemStatus.LOADING.ordinal()] = 1;
        $SwitchMap$com$bytedance$ies$bullet$service$base$CacheItemStatus[CacheItemStatus.SUCCESS.ordinal()] = 2;
        $SwitchMap$com$bytedance$ies$bullet$service$base$CacheItemStatus[CacheItemStatus.FAILED.ordinal()] = 3;
    }
}
