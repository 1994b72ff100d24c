/*
 * Gives LoaderType constants case numbers by ordinal: GECKO reads 1, BUILTIN 2 and CDN 3, and a
 * lookup of any other loader returns 0.
 */
package com.bytedance.ies.bullet.kit.resourceloader;

import com.bytedance.ies.bullet.service.base.resourceloader.config.LoaderType;

import kotlin.Metadata;

@Metadata
public final class LoaderTypeMap {
    /**
     * The length follows LoaderType.values(), so every ordinal is a valid index, even for
     * constants with no entry.
     */
    public static final int[] $SwitchMap$com$bytedance$ies$bullet$service$base$resourceloader$config$LoaderType = new int[LoaderType.values().length];

    static {
        $SwitchMap$com$bytedance$ies$bullet$service$base$resourceloader$config$LoaderType[LoaderType.GECKO.ordinal()] = 1;
        $SwitchMap$com$bytedance$ies$bullet$service$base$resourceloader$config$LoaderType[LoaderType.BUILTIN.ordinal()] = 2;
        $SwitchMap$com$bytedance$ies$bullet$service$base$resourceloader$config$LoaderType[LoaderType.CDN.ordinal()] = 3;
    }
}
