/*
 * Holds fixed int identifiers grouped under nested layout, id and drawable classes, with three,
 * three and two constants. The two drawable constants are named for the normal and selected
 * indicator states.
 */
package com.bytedance.ies.xelement.resources;

public final class ResourceIds {
    public static final class LayoutRes {
        public static final int audioLayout = 2131493066;

        public static final int itemLayout = 2131493223;

        public static final int swiperLayout = 2131493224;

    }

    public static final class IdRes {
        public static final int containerId = 2131297508;

        public static final int itemId = 2131296685;

        public static final int swiperId = 2131296403;

    }

    public static final class DrawableRes {
        public static final int indicatorNormal = 2131231167;

        public static final int indicatorSelected = 2131231168;

    }
}
