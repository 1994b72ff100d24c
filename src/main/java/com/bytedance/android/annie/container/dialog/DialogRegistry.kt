/*
 * Keeps at most one dialog per scheme in a shared map.
 */
package com.bytedance.android.annie.container.dialog

import com.bytedance.android.annie.api.container.HybridDialogFragment

object DialogRegistry {
    private val dialogs = mutableMapOf<String, HybridDialogFragment>()

    @JvmStatic
    fun registerDialog(scheme: String, dialog: HybridDialogFragment) {
        val dialogPreVal = dialogs[scheme]
        if (dialogPreVal == null) {
            dialogs[scheme] = dialog
        } else {
            // A later dialog for a scheme already held is dismissed, and the first one stays
            // registered.
            dialog.dismissAllowingStateLoss()
        }
    }

    @JvmStatic
    fun unregisterDialog(dialog: HybridDialogFragment) {
        var key = ""
        // Compares every entry; if several match, the last one's scheme is removed.
        for (scheme in dialogs.keys) {
            if (dialogs[scheme] == dialog) {
                key = scheme
            }
        }
        dialogs.remove(key)
    }
}
