/*
 * Marks only PreloadType.WEB, with case number 1; every other PreloadType ordinal keeps the 0 that
 * a new int array starts with.
 */
package com.bytedance.ies.bullet.forest;

import com.bytedance.forest.model.PreloadType;

import kotlin.Metadata;

@Metadata
public final class PreloadTypeMap {
    public static final int[] $SwitchMap$com$bytedance$forest$model$PreloadType = new int[PreloadType.values().length];

    static {
        $SwitchMap$com$bytedance$forest$model$PreloadType[PreloadType.WEB.ordinal()] = 1;
    }
}
