/*
 * Property delegate that stores an Int under one fixed key of a Bundle, so a Bundle extension
 * property can read and write that entry. Each accessor first asks PatchProxy, and when the
 * returned result is supported, that result replaces the bundle access.
 */
package com.bytedance.privacy.proxy.ipc

import android.os.Bundle
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.reflect.KProperty

class BundleIntDelegate(private val bundledKeyName: String, private val defaultValue: Int) {
    operator fun getValue(thisBundle: Bundle, property: KProperty<*>): Int {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(thisBundle, property), this, changeQuickRedirect, false, 46760)
        if (result.isSupported) {
            return result.result as Int
        }
        // A missing key yields defaultValue. For example, slotIndex reads -1 when the bundle was
        // never given a slot.
        return thisBundle.getInt(bundledKeyName, defaultValue)
    }

    operator fun setValue(thisBundle: Bundle, property: KProperty<*>, value: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(thisBundle, property, value), this, changeQuickRedirect, false, 46759).isSupported) {
            return
        }
        // The KProperty argument is not used for the key. The same bundledKeyName is written
        // whichever property delegates here.
        thisBundle.putInt(bundledKeyName, value)
    }

    companion object {
        // Hook slot for the hotfix framework
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
