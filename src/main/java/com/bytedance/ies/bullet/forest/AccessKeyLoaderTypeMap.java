/*
 * Holds two case tables indexed by ordinal, one for AccessKeyType and one for ResourceLoaderType,
 * both filled once when the class initialises.
 */
package com.bytedance.ies.bullet.forest;

import com.bytedance.env.api.AccessKeyType;
import com.bytedance.ies.bullet.kit.resourceloader.model.ResourceLoaderType;

import kotlin.Metadata;

@Metadata
public final class AccessKeyLoaderTypeMap {
    public static final int[] $SwitchMap$com$bytedance$env$api$AccessKeyType = new int[AccessKeyType.values().length];
    /**
     * Created in the static block after the AccessKeyType entries are set. BOE here is
     * ResourceLoaderType.BOE, a different constant from AccessKeyType.BOE; it reads 1 and PPE
     * reads 2.
     */
    public static final int[] $SwitchMap$com$bytedance$ies$bullet$kit$resourceloader$model$ResourceLoaderType;

    static {
        $SwitchMap$com$bytedance$env$api$AccessKeyType[AccessKeyType.INHOUSE.ordinal()] = 1;
        $SwitchMap$com$bytedance$env$api$AccessKeyType[AccessKeyType.BOE.ordinal()] = 2;
        $SwitchMap$com$bytedance$ies$bullet$kit$resourceloader$model$ResourceLoaderType = new int[ResourceLoaderType.values().length];
        $SwitchMap$com$bytedance$ies$bullet$kit$resourceloader$model$ResourceLoaderType[ResourceLoaderType.BOE.ordinal()] = 1;
        $SwitchMap$com$bytedance$ies$bullet$kit$resourceloader$model$ResourceLoaderType[ResourceLoaderType.PPE.ordinal()] = 2;
    }
}
