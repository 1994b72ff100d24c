/*
 * Returns the params of the first candidate whose matches is true.
 */
package com.bytedance.android.annie.scheme.transformer

import com.bytedance.lynx.hybrid.c_2

internal fun findKitParams(transformers: List<KitCandidate<*>>): c_2 {
    // List order sets priority, and only the chosen candidate builds its params; when none
    // matches, first throws NoSuchElementException.
    return transformers.first {
        it.matches()
    }.getKitParams()
}
