/*
 * Keeps weak references to registered BridgeHost instances and sends each dispatched event to
 * every host that is still alive. Both sets are copy-on-write, so a loop that is iterating sees a
 * snapshot even if registration or removal happens during dispatch. The separate eventListeners
 * set is only exposed through listeners.
 */
package com.bytedance.android.annie.service.ui

import com.bytedance.android.annie.api.bridge.BridgeRegistry
import com.bytedance.android.annie.bridge.BridgeHost
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Global registry of BridgeHost instances, used to provide a global event dispatcher.
 */
object BridgeManagerRegistry : UiMarkerService {
    @JvmField
    var redirector: ChangeQuickRedirect? = null

    /**
     * WeakReference uses identity equality, so registering the same host twice stores two entries
     * and that host receives each event twice.
     */
    private val weakManagers = CopyOnWriteArraySet<WeakReference<BridgeHost>>()

    private val eventListeners = CopyOnWriteArraySet<BridgeRegistry>()

    val listeners: Collection<BridgeRegistry>
        get() {
            return eventListeners
        }

    fun registerManager(manager: BridgeHost) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(
                    manager
                ), this, redirector, false, 9179
            ).isSupported
        ) {
            return
        }
        weakManagers.add(WeakReference(manager))
    }

    fun unregisterManager(manager: BridgeHost) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(
                    manager
                ), this, redirector, false, 9183
            ).isSupported
        ) {
            return
        }
        val iterator: Iterator<*> = weakManagers.iterator()
        while (iterator.hasNext()) {
            val ref = iterator.next() as WeakReference<*>
            // Only the first entry holding this host is removed, and entries whose host was
            // collected stay in the set.
            if (ref.get() == manager) {
                weakManagers.remove(ref)
                break
            }
        }
    }

    fun <T> dispatchEvent(eventName: String, data: T) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(
                    eventName,
                    data
                ), this, redirector, false, 9180
            ).isSupported
        ) {
            return
        }
        for (ref in weakManagers) {
            // Hosts that were already collected return null from get and are skipped.
            ref.get()?.sendEvent(eventName, data)
        }
    }
}
