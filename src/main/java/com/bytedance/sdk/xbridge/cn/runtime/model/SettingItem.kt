/*
 * Holds a setting with a fixed key and type, plus a String value that changes only through
 * setValue, and an installed hotfix patch may intercept that call.
 */
package com.bytedance.sdk.xbridge.cn.runtime.model

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class SettingItem(private val key: String, private val type: SettingValueType) {

    companion object {

        /**
         * Patch redirect shared by all instances; it is null until something assigns it.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private var value: String = ""

    fun getKey(): String {
        return key
    }

    fun setValue(value: String) {
        // Hotfix hook: an installed patch may take over this call.
        if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 53583).isSupported) {
            return
        }
        // Reached only when the patch proxy does not report the call as supported; otherwise the
        // new value is never stored.
        this.value = value
    }
}
