// Stand-in for the push SDK's HMS channel adapter: the channel's push type.
package com.hw;

public final class HWPushAdapter {
    private static final int HW_PUSH_TYPE = 7;

    private HWPushAdapter() {
    }

    public static int getHwPush() {
        return HW_PUSH_TYPE;
    }
}
