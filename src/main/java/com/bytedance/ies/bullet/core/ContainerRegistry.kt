/*
 * Keeps a process-wide registry of containers grouped by bid, reached through the single instance.
 * register files a container under its bid, unregister removes it from every bid, and
 * getContainers returns a bid's inner map. Each method returns early when PatchProxy reports the
 * call as supported.
 */
package com.bytedance.ies.bullet.core

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.bullet.core.container.IBulletContainer

class ContainerRegistry private constructor() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        @JvmStatic
        val instance = ContainerRegistry()
    }

    // Keyed by bid, then by the container's hash code.
    private val containers = mutableMapOf<String?, MutableMap<String, IBulletContainer>>()

    fun register(bid: String?, bulletContainer: IBulletContainer) {
        if (PatchProxy.proxy(arrayOf(bid, bulletContainer), this, changeQuickRedirect, false, 27416).isSupported) {
            return
        }
        // A null bid is ignored, so nothing is stored under null; a container with the same
        // hashCode string as one already under the bid replaces it.
        if (bid != null) {
            if (getContainers(bid) == null) {
                containers[bid] = mutableMapOf()
            }
            getContainers(bid)?.put(bulletContainer.hashCode().toString(), bulletContainer)
        }
    }

    fun unregister(bid: String?, bulletContainer: IBulletContainer) {
        if (PatchProxy.proxy(arrayOf(bid, bulletContainer), this, changeQuickRedirect, false, 27420).isSupported) {
            return
        }
        // Inner maps left empty stay in the outer map.
        getContainers(bid)?.remove(bulletContainer.hashCode().toString())
        // The container is also dropped from every other bid it may be registered under.
        containers.forEach { (_, v) ->
            v.remove(bulletContainer.hashCode().toString())
        }
    }

    fun getContainers(bid: String?): MutableMap<String, IBulletContainer>? {
        val proxy = PatchProxy.proxy(arrayOf(bid), this, changeQuickRedirect, false, 27419)
        if (proxy.isSupported) {
            return proxy.result as MutableMap<String, IBulletContainer>?
        }
        // Returns the stored map itself, so a caller's changes alter the registry.
        return containers[bid]
    }
}
