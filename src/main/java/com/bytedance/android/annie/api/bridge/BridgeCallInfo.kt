/*
 * Holds the namespace, method, callback id and version strings of one bridge call, each starting
 * empty. Every setter first hands the new value to PatchProxy.proxy with the shared
 * changeQuickRedirect, and stores it only when that call does not report isSupported.
 */
package com.bytedance.android.annie.api.bridge

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class BridgeCallInfo {
    var namespace: String = ""
        set(value) {
            // When isSupported is true the setter returns early, so the field keeps its previous
            // value.
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 4741).isSupported) {
                return
            }
            field = value
        }

    var method: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 4744).isSupported) {
                return
            }
            field = value
        }

    var callbackId: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 4742).isSupported) {
                return
            }
            field = value
        }

    var version: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 4743).isSupported) {
                return
            }
            field = value
        }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
