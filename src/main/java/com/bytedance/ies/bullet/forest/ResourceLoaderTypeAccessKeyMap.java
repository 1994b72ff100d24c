/*
 * Pairs a ResourceLoaderType table with an AccessKeyType table, filled in that order when the
 * class initialises and read by each constant's ordinal.
 */
package com.bytedance.ies.bullet.forest;

import com.bytedance.env.api.AccessKeyType;
import com.bytedance.ies.bullet.kit.resourceloader.model.ResourceLoaderType;

import kotlin.Metadata;

@Metadata
public final class ResourceLoaderTypeAccessKeyMap {
    public static final int[] $SwitchMap$com$bytedance$ies$bullet$kit$resourceloader$model$ResourceLoaderType = new int[ResourceLoaderType.values().length];
    public static final int[] $SwitchMap$com$bytedance$env$api$AccessKeyType;

    static {
        // Numbering runs opposite to AccessKeyLoaderTypeMap: here PPE reads 1 and BOE reads 2, so
        // a number taken from one table does not mean the same constant in the other.
        $SwitchMap$com$bytedance$ies$bullet$kit$resourceloader$model$ResourceLoaderType[ResourceLoaderType.PPE.ordinal()] = 1;
        $SwitchMap$com$bytedance$ies$bullet$kit$resourceloader$model$ResourceLoaderType[ResourceLoaderType.BOE.ordinal()] = 2;
        $SwitchMap$com$bytedance$env$api$AccessKeyType = new int[AccessKeyType.values().length];
        $SwitchMap$com$bytedance$env$api$AccessKeyType[AccessKeyType.INHOUSE.ordinal()] = 1;
        $SwitchMap$com$bytedance$env$api$AccessKeyType[AccessKeyType.BOE.ordinal()] = 2;
    }
}
