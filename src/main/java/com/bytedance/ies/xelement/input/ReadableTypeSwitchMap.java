/*
 * Builds a table indexed by ReadableType ordinal: Number reads 1, String reads 2, and every other
 * type reads 0.
 */
package com.bytedance.ies.xelement.input;

import com.zenlafen.react.bridge.ReadableType;

public final class ReadableTypeSwitchMap {
    public static final int[] readableTypeMap;

    static {
        int[] map = new int[ReadableType.values().length];
        readableTypeMap = map;
        map[ReadableType.Number.ordinal()] = 1;
        readableTypeMap[ReadableType.String.ordinal()] = 2;
    }
}
