/*
 * Holds one integer resource identifier as a compile-time constant under Id.
 */
package com.bytedance.resources;

public final class ResourceIds {
    public static final class Id {
        public static final int resourceId = 2131296710;
    }
}
