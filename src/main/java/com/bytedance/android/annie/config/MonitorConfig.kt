/*
 * Holds monitoring settings as an immutable value whose single field, virtualAid, is a string that
 * takes a fixed literal when it is not passed.
 */
package com.bytedance.android.annie.config

import com.bytedance.hotfix.base.ChangeQuickRedirect

data class MonitorConfig(
        val virtualAid: String = "88888"
) {
    companion object {
        // Hotfix redirect hook.
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
