// Stand-in for the common utility SDK's collection helper (obfuscated name): whether a collection is empty.
package com.bytedance.common.utility.collection;

import java.util.Collection;

public final class b_2 {
    private b_2() {
    }

    public static boolean a(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
