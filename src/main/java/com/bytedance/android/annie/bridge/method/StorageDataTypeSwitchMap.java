/*
 * Lookup table for switching on StorageDataType: it maps Boolean, Int, Number, String, List and
 * Map to cases 1 to 6 in that order. Any other ordinal stays 0.
 */
package com.bytedance.android.annie.bridge.method;

import kotlin.Metadata;

@Metadata
public final class StorageDataTypeSwitchMap {
    public static final int[] $SwitchMap$com$bytedance$android$annie$bridge$method$StorageDataType = new int[StorageDataType.values().length];

    static {
        $SwitchMap$com$bytedance$android$annie$bridge$method$StorageDataType[StorageDataType.Boolean.ordinal()] = 1;
        $SwitchMap$com$bytedance$android$annie$bridge$method$StorageDataType[StorageDataType.Int.ordinal()] = 2;
        $SwitchMap$com$bytedance$android$annie$bridge$method$StorageDataType[StorageDataType.Number.ordinal()] = 3;
        $SwitchMap$com$bytedance$android$annie$bridge$method$StorageDataType[StorageDataType.String.ordinal()] = 4;
        $SwitchMap$com$bytedance$android$annie$bridge$method$StorageDataType[StorageDataType.List.ordinal()] = 5;
        $SwitchMap$com$bytedance$android$annie$bridge$method$StorageDataType[StorageDataType.Map.ordinal()] = 6;
    }
}
