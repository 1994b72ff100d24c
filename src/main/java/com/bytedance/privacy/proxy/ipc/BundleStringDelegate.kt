/*
 * Property delegate that maps a nullable String to one fixed key of a Bundle, for use by Bundle
 * extension properties. Each accessor first gives PatchProxy the chance to answer and only touches
 * the bundle when its result is not supported.
 */
package com.bytedance.privacy.proxy.ipc

import android.os.Bundle
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.reflect.KProperty

class BundleStringDelegate(private val bundledKeyName: String) {
    operator fun getValue(thisBundle: Bundle, property: KProperty<*>): String? {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(thisBundle, property), this, changeQuickRedirect, false, 46761)
        if (result.isSupported) {
            return result.result as String?
        }
        // There is no default value, so an absent key reads as null, the same as a key stored with
        // null.
        return thisBundle.getString(bundledKeyName)
    }

    operator fun setValue(thisBundle: Bundle, property: KProperty<*>, value: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(thisBundle, property, value), this, changeQuickRedirect, false, 46762).isSupported) {
            return
        }
        // Passing null still puts an entry under the key, holding null, rather than leaving an
        // earlier value in place.
        thisBundle.putString(bundledKeyName, value)
    }

    companion object {
        // Hook slot for the hotfix framework
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
