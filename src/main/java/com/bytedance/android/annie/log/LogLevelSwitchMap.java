/*
 * Builds two tables with identical contents, each mapping a LogLevel ordinal to a switch case
 * number: INFO 1, ERROR 2, DEBUG 3. Any other level keeps 0. The first table is created at its
 * declaration, the second inside the static block just before it is filled.
 */
package com.bytedance.android.annie.log;

import kotlin.Metadata;

/**
 * Maps {@link LogLevel} ordinals to the case indices used by switch statements.
 */
@Metadata
public final class LogLevelSwitchMap {
    public static final int[] $SwitchMap$com$bytedance$android$annie$log$LogLevel = new int[LogLevel.values().length];
    /**
     * Has no initializer, so the static block must assign it before use; until then it is null.
     */
    public static final int[] $SwitchMap$com$bytedance$android$annie$log$LogLevel$;

    static {
        $SwitchMap$com$bytedance$android$annie$log$LogLevel[LogLevel.INFO.ordinal()] = 1;
        $SwitchMap$com$bytedance$android$annie$log$LogLevel[LogLevel.ERROR.ordinal()] = 2;
        $SwitchMap$com$bytedance$android$annie$log$LogLevel[LogLevel.DEBUG.ordinal()] = 3;
        // Created here, after the first table is filled, with the same length.
        $SwitchMap$com$bytedance$android$annie$log$LogLevel$ = new int[LogLevel.values().length];
        $SwitchMap$com$bytedance$android$annie$log$LogLevel$[LogLevel.INFO.ordinal()] = 1;
        $SwitchMap$com$bytedance$android$annie$log$LogLevel$[LogLevel.ERROR.ordinal()] = 2;
        $SwitchMap$com$bytedance$android$annie$log$LogLevel$[LogLevel.DEBUG.ordinal()] = 3;
    }
}
