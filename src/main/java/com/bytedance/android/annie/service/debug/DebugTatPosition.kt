/*
 * Enum of two corner positions, top-left and top-right, with a companion ChangeQuickRedirect
 * field.
 */
package com.bytedance.android.annie.service.debug

import com.bytedance.hotfix.base.ChangeQuickRedirect

enum class DebugTatPosition {
    TOP_LEFT,
    TOP_RIGHT;

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
