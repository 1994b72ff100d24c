/*
 * Groups four boolean flavor flags into one immutable value. Every flag defaults to false, so
 * FlavorConfig() has all four off and a caller sets only the ones it needs by name.
 */
package com.bytedance.android.annie.config

import com.bytedance.hotfix.base.ChangeQuickRedirect

data class FlavorConfig(
        val isDouyin: Boolean = false,
        val isXT: Boolean = false,
        val isDylite: Boolean = false,
        val isHotsoon: Boolean = false
) {
    companion object {
        // Hotfix redirect hook.
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
