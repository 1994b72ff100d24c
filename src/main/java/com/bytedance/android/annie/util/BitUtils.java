/*
 * Tests and clears bits in an int flag mask; hasFlag needs every bit of flag set.
 */
package com.bytedance.android.annie.util;

final class BitUtils {

    public static boolean hasFlag(int bitMask, int flag) {
        return (bitMask & flag) == flag;
    }

    public static int removeFlag(int bitMask, int flag) {
        return bitMask & ~flag;
    }
}
