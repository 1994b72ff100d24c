/*
 * Holds four separate ReadableType case tables, each sized to the whole enum and each filled in a
 * different order in the static block. The same constant can therefore carry a different number
 * depending on which table is read.
 */
package com.bytedance.ies.bullet.lynx.bridge;

import com.zenlafen.react.bridge.ReadableType;

import kotlin.Metadata;

@Metadata
public final class ReadableTypeMap {
    /**
     * A case number is only meaningful against the table it came from, and reordering the entries
     * of any table renumbers the constants after the moved one.
     */
    public static final int[] $SwitchMap$com$lynx$react$bridge$ReadableType = new int[ReadableType.values().length];
    public static final int[] $SwitchMap$com$lynx$react$bridge$ReadableType$;
    public static final int[] $SwitchMap$com$lynx$react$bridge$ReadableType$$;
    public static final int[] $SwitchMap$com$lynx$react$bridge$ReadableType$$$;

    static {
        // Only this first table lists all eight constants shown, including Int; for example, Int
        // reads 3 and Long reads 4.
        $SwitchMap$com$lynx$react$bridge$ReadableType[ReadableType.Boolean.ordinal()] = 1;
        $SwitchMap$com$lynx$react$bridge$ReadableType[ReadableType.Number.ordinal()] = 2;
        $SwitchMap$com$lynx$react$bridge$ReadableType[ReadableType.Int.ordinal()] = 3;
        $SwitchMap$com$lynx$react$bridge$ReadableType[ReadableType.Long.ordinal()] = 4;
        $SwitchMap$com$lynx$react$bridge$ReadableType[ReadableType.String.ordinal()] = 5;
        $SwitchMap$com$lynx$react$bridge$ReadableType[ReadableType.Map.ordinal()] = 6;
        $SwitchMap$com$lynx$react$bridge$ReadableType[ReadableType.Array.ordinal()] = 7;
        $SwitchMap$com$lynx$react$bridge$ReadableType[ReadableType.Null.ordinal()] = 8;
        // Drops Int, so the numbering shifts: Long reads 3 here instead of 4, String reads 4 and
        // Null reads 7, while Int reads 0.
        $SwitchMap$com$lynx$react$bridge$ReadableType$ = new int[ReadableType.values().length];
        $SwitchMap$com$lynx$react$bridge$ReadableType$[ReadableType.Boolean.ordinal()] = 1;
        $SwitchMap$com$lynx$react$bridge$ReadableType$[ReadableType.Number.ordinal()] = 2;
        $SwitchMap$com$lynx$react$bridge$ReadableType$[ReadableType.Long.ordinal()] = 3;
        $SwitchMap$com$lynx$react$bridge$ReadableType$[ReadableType.String.ordinal()] = 4;
        $SwitchMap$com$lynx$react$bridge$ReadableType$[ReadableType.Map.ordinal()] = 5;
        $SwitchMap$com$lynx$react$bridge$ReadableType$[ReadableType.Array.ordinal()] = 6;
        $SwitchMap$com$lynx$react$bridge$ReadableType$[ReadableType.Null.ordinal()] = 7;
        // Leaves out both Int and Long and starts with Null at 1, so Boolean moves to 2 and Array
        // ends at 6; Int and Long read 0.
        $SwitchMap$com$lynx$react$bridge$ReadableType$$ = new int[ReadableType.values().length];
        $SwitchMap$com$lynx$react$bridge$ReadableType$$[ReadableType.Null.ordinal()] = 1;
        $SwitchMap$com$lynx$react$bridge$ReadableType$$[ReadableType.Boolean.ordinal()] = 2;
        $SwitchMap$com$lynx$react$bridge$ReadableType$$[ReadableType.Number.ordinal()] = 3;
        $SwitchMap$com$lynx$react$bridge$ReadableType$$[ReadableType.String.ordinal()] = 4;
        $SwitchMap$com$lynx$react$bridge$ReadableType$$[ReadableType.Map.ordinal()] = 5;
        $SwitchMap$com$lynx$react$bridge$ReadableType$$[ReadableType.Array.ordinal()] = 6;
        // Repeats the previous table's numbering exactly, from Null at 1 to Array at 6, but it is
        // a separate array, so a change to one does not carry over to the other.
        $SwitchMap$com$lynx$react$bridge$ReadableType$$$ = new int[ReadableType.values().length];
        $SwitchMap$com$lynx$react$bridge$ReadableType$$$[ReadableType.Null.ordinal()] = 1;
        $SwitchMap$com$lynx$react$bridge$ReadableType$$$[ReadableType.Boolean.ordinal()] = 2;
        $SwitchMap$com$lynx$react$bridge$ReadableType$$$[ReadableType.Number.ordinal()] = 3;
        $SwitchMap$com$lynx$react$bridge$ReadableType$$$[ReadableType.String.ordinal()] = 4;
        $SwitchMap$com$lynx$react$bridge$ReadableType$$$[ReadableType.Map.ordinal()] = 5;
        $SwitchMap$com$lynx$react$bridge$ReadableType$$$[ReadableType.Array.ordinal()] = 6;
    }
}
