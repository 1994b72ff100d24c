/*
 * Tracks the JsBridge2 instances that registered and gives each one the shared BridgeMethods2.
 * Registration succeeds only while methods is non-null. unregister removes an owner from the set.
 */
package com.bytedance.android.annie.bridge

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.web.jsbridge2.JsBridge2

object MethodRegistry {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    fun unregister(owner: JsBridge2) {
      if (PatchProxy.proxy(arrayOf(owner), this, changeQuickRedirect, false, 4898).isSupported) {
        return
      }
        owners.remove(owner)
    }

    /**
     * Returns the shared methods and records the owner. If methods is null, it returns null and
     * the owner is not added.
     */
    fun register(owner: JsBridge2): BridgeMethods2? {
      val result = PatchProxy.proxy(arrayOf(owner), this, changeQuickRedirect, false, 4899)
      if (result.isSupported) {
        return result.result as BridgeMethods2?
      }
        return methods?.let {
            owners.add(owner)
            return@let it
        }
    }

    /**
     * Because this is a set, registering the same owner twice keeps a single entry, and one
     * unregister call removes it.
     */
    private val owners = mutableSetOf<JsBridge2>()

    private var methods: BridgeMethods2? = null
}
