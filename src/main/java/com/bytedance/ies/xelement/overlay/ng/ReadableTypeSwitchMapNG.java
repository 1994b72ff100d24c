/*
 * Maps each ReadableType ordinal to a case number: String becomes 1, Boolean becomes 2, and any
 * other type stays at the array default of 0. The three arrays are filled the same way during
 * class initialization, so reading any of them gives the same answer.
 */
package com.bytedance.ies.xelement.overlay.ng;

import com.zenlafen.react.bridge.ReadableType;

import kotlin.Metadata;

@Metadata
public final class ReadableTypeSwitchMapNG {
    public static final int[] $SwitchMap$com$lynx$react$bridge$ReadableType;

    public static final int[] $SwitchMap$com$lynx$react$bridge$ReadableType$;

    public static final int[] $SwitchMap$com$lynx$react$bridge$ReadableType$$;

    static {
        // The first array is filled through a local variable, and values().length sizes it to
        // cover every constant.
        int[] iArr = new int[ReadableType.values().length];
        $SwitchMap$com$lynx$react$bridge$ReadableType = iArr;
        iArr[ReadableType.String.ordinal()] = 1;
        iArr[ReadableType.Boolean.ordinal()] = 2;
        $SwitchMap$com$lynx$react$bridge$ReadableType$ = new int[ReadableType.values().length];
        $SwitchMap$com$lynx$react$bridge$ReadableType$[ReadableType.String.ordinal()] = 1;
        $SwitchMap$com$lynx$react$bridge$ReadableType$[ReadableType.Boolean.ordinal()] = 2;
        $SwitchMap$com$lynx$react$bridge$ReadableType$$ = new int[ReadableType.values().length];
        $SwitchMap$com$lynx$react$bridge$ReadableType$$[ReadableType.String.ordinal()] = 1;
        $SwitchMap$com$lynx$react$bridge$ReadableType$$[ReadableType.Boolean.ordinal()] = 2;
    }
}
