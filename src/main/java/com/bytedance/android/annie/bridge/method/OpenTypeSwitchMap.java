/*
 * Lookup tables for switching on enums: two separate arrays with the same contents map OpenAPPTYPE
 * (WEIXIN to 1, QQ to 2), and a third maps OpenActionStatus (BEFORE_OPEN to 1, AFTER_OPEN to 2).
 * Unlisted ordinals stay 0.
 */
package com.bytedance.android.annie.bridge.method;

import kotlin.Metadata;

@Metadata
public final class OpenTypeSwitchMap {
    public static final int[] $SwitchMap$com$bytedance$android$annie$bridge$method$OpenAPPTYPE = new int[OpenAPPTYPE.values().length];
    /**
     * Assigned in the static block below; it is its own array with the same contents as the one
     * above.
     */
    public static final int[] $SwitchMap$com$bytedance$android$annie$bridge$method$OpenAPPTYPE$;
    public static final int[] $SwitchMap$com$bytedance$android$annie$bridge$method$OpenActionStatus;

    static {
        $SwitchMap$com$bytedance$android$annie$bridge$method$OpenAPPTYPE[OpenAPPTYPE.WEIXIN.ordinal()] = 1;
        $SwitchMap$com$bytedance$android$annie$bridge$method$OpenAPPTYPE[OpenAPPTYPE.QQ.ordinal()] = 2;
        $SwitchMap$com$bytedance$android$annie$bridge$method$OpenAPPTYPE$ = new int[OpenAPPTYPE.values().length];
        $SwitchMap$com$bytedance$android$annie$bridge$method$OpenAPPTYPE$[OpenAPPTYPE.WEIXIN.ordinal()] = 1;
        $SwitchMap$com$bytedance$android$annie$bridge$method$OpenAPPTYPE$[OpenAPPTYPE.QQ.ordinal()] = 2;
        $SwitchMap$com$bytedance$android$annie$bridge$method$OpenActionStatus = new int[OpenActionStatus.values().length];
        $SwitchMap$com$bytedance$android$annie$bridge$method$OpenActionStatus[OpenActionStatus.BEFORE_OPEN.ordinal()] = 1;
        $SwitchMap$com$bytedance$android$annie$bridge$method$OpenActionStatus[OpenActionStatus.AFTER_OPEN.ordinal()] = 2;
    }
}
