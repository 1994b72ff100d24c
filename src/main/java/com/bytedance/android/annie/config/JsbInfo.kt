/*
 * Holds JS bridge settings as an immutable value with defaults: namespace webcast, a fixed JS
 * object name, and data flattening on. copy() changes one field and keeps the rest.
 */
package com.bytedance.android.annie.config

import com.bytedance.hotfix.base.ChangeQuickRedirect

data class JsbInfo(
    val nameSpace: String = "webcast",
    val jsObjectName: String = "ToutiaoJSBridge",
    val isShouldFlattenData: Boolean = true
) {
    companion object {
        // Hotfix redirect hook.
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
