/*
 * Holds six lookup tables indexed by ReadableType ordinal, each sized by the enum's constant count
 * and filled once in the static initializer. Each table numbers a chosen set of types from 1 and
 * leaves the rest at 0. The same type can carry a different number in each table.
 */
package com.bytedance.ies.xelement.input;

import com.zenlafen.react.bridge.ReadableType;

public final class ReadableTypeSwitchMaps {
    public static final int[] readableTypeMap;
    public static final int[] readableTypeMap1;
    public static final int[] readableTypeMap2;
    public static final int[] readableTypeMap3;
    public static final int[] readableTypeMap4;
    public static final int[] readableTypeMap5;

    static {
        int[] map = new int[ReadableType.values().length];
        readableTypeMap = map;
        // Only Int and String are set, so Int reads 1 while Long or Number reads 0.
        map[ReadableType.Int.ordinal()] = 1;
        readableTypeMap[ReadableType.String.ordinal()] = 2;
        int[] map1 = new int[ReadableType.values().length];
        readableTypeMap1 = map1;
        // Same entries as ReadableTypeSwitchMap.readableTypeMap: Number 1, String 2.
        map1[ReadableType.Number.ordinal()] = 1;
        readableTypeMap1[ReadableType.String.ordinal()] = 2;
        int[] map2 = new int[ReadableType.values().length];
        readableTypeMap2 = map2;
        // The order is reversed from the later tables: String is 1 and Number is 4.
        map2[ReadableType.String.ordinal()] = 1;
        readableTypeMap2[ReadableType.Long.ordinal()] = 2;
        readableTypeMap2[ReadableType.Int.ordinal()] = 3;
        readableTypeMap2[ReadableType.Number.ordinal()] = 4;
        int[] map3 = new int[ReadableType.values().length];
        readableTypeMap3 = map3;
        // Three types are set, Int 1, Long 2 and String 3, so Number reads 0 here.
        map3[ReadableType.Int.ordinal()] = 1;
        readableTypeMap3[ReadableType.Long.ordinal()] = 2;
        readableTypeMap3[ReadableType.String.ordinal()] = 3;
        int[] map4 = new int[ReadableType.values().length];
        readableTypeMap4 = map4;
        map4[ReadableType.Int.ordinal()] = 1;
        readableTypeMap4[ReadableType.Long.ordinal()] = 2;
        readableTypeMap4[ReadableType.Number.ordinal()] = 3;
        readableTypeMap4[ReadableType.String.ordinal()] = 4;
        int[] map5 = new int[ReadableType.values().length];
        readableTypeMap5 = map5;
        // Same entries as readableTypeMap4: Int 1, Long 2, Number 3, String 4.
        map5[ReadableType.Int.ordinal()] = 1;
        readableTypeMap5[ReadableType.Long.ordinal()] = 2;
        readableTypeMap5[ReadableType.Number.ordinal()] = 3;
        readableTypeMap5[ReadableType.String.ordinal()] = 4;
    }
}
