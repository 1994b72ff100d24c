/*
 * Contract for one kit choice: a match test and its built params.
 */
package com.bytedance.android.annie.scheme.transformer

import com.bytedance.lynx.hybrid.c_2

interface KitCandidate<P : c_2> {
    fun matches(): Boolean
    fun getKitParams(): P
}
