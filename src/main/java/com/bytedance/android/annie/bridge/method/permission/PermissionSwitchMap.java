package com.bytedance.android.annie.bridge.method.permission;

import kotlin.Metadata;

/**
 * Maps {@link Permission} ordinals to the case indices used by switch statements.
 */
@Metadata
public final class PermissionSwitchMap {
    /**
     * Sized by values().length so every constant has a slot; constants not listed keep 0 and match
     * no case.
     */
    public static final int[] $SwitchMap$com$bytedance$android$annie$bridge$method$permission$Permission = new int[Permission.values().length];

    static {
        $SwitchMap$com$bytedance$android$annie$bridge$method$permission$Permission[Permission.NOTIFICATION.ordinal()] = 1;
        $SwitchMap$com$bytedance$android$annie$bridge$method$permission$Permission[Permission.LOCATION.ordinal()] = 2;
    }
}
