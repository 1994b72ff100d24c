/*
 * Holds a clipped flag and an optional Android text Layout, both private.
 */
package com.bytedance.ies.lynx.lynx_adapter.wrapper

import android.text.Layout

class LayoutInfo(
    private var clipped:Boolean = false,
    private var layout: Layout? = null
) {

}
