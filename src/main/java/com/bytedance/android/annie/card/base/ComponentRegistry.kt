/*
 * Maps container ids to weak references of hybrid components, so being registered does not keep a
 * card alive. The map is a plain HashMap built lazily with LazyThreadSafetyMode.NONE, so neither
 * its creation nor its access is synchronized.
 */
package com.bytedance.android.annie.card.base

import com.bytedance.android.annie.api.card.IHybridComponent
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import java.lang.ref.WeakReference

object ComponentRegistry {
    private val components: HashMap<String, WeakReference<IHybridComponent>> by lazy(LazyThreadSafetyMode.NONE) {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 6317)
        if (result.isSupported) { result.result as HashMap<String, WeakReference<IHybridComponent>> } else hashMapOf()
    }

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * 注册组件
     */
    fun register(containerId: String, container: IHybridComponent) {
        if (PatchProxy.proxy(arrayOf(containerId, container), this, changeQuickRedirect, false, 6323).isSupported) { return }

        // The first registration for an id wins. If cards A and B both register key k, the entry
        // stays A, and when either of them unregisters k the entry is removed.
        if (!components.containsKey(containerId)) {
            components[containerId] = WeakReference(container)
        }
    }

    /**
     * 释放
     */
    fun unregister(containerId: String) {
        if (PatchProxy.proxy(arrayOf(containerId), this, changeQuickRedirect, false, 6321).isSupported) { return }

        components.remove(containerId)
    }
}
