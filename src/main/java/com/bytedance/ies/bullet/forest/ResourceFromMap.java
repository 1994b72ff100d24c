/*
 * Maps ResourceFrom ordinals to case numbers, BUILTIN to 1 and MEMORY to 2, while any other source
 * reads the array's initial 0.
 */
package com.bytedance.ies.bullet.forest;

import com.bytedance.forest.model.ResourceFrom;

import kotlin.Metadata;

@Metadata
public final class ResourceFromMap {
    public static final int[] $SwitchMap$com$bytedance$forest$model$ResourceFrom = new int[ResourceFrom.values().length];

    static {
        $SwitchMap$com$bytedance$forest$model$ResourceFrom[ResourceFrom.BUILTIN.ordinal()] = 1;
        $SwitchMap$com$bytedance$forest$model$ResourceFrom[ResourceFrom.MEMORY.ordinal()] = 2;
    }
}
