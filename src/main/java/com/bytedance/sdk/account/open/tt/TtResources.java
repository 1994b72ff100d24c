/*
 * Holds fixed integer resource identifiers, grouped into a button holder and a layout holder, for
 * other code to look up.
 */
package com.bytedance.sdk.account.open.tt;

public final class TtResources {

    public static final class ButtonIds {
        public static final int resId = 2131297436;
    }

    public static final class LayoutIds {
        public static final int primaryLayoutId = 2131493203;
        public static final int secondaryLayoutId = 2131493204;
    }
}
