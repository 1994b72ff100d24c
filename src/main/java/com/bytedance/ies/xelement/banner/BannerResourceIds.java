/*
 * Holds fixed int identifiers for the banner, grouped into one layout constant and two id
 * constants; none of them is computed.
 */
package com.bytedance.ies.xelement.banner;

public final class BannerResourceIds {
    public static final class LayoutRes {
        public static final int bannerLayout = 2131493225;

    }

    public static final class IdRes {
        public static final int indicatorId = 2131296531;

        public static final int viewPagerId = 2131296423;

    }
}
