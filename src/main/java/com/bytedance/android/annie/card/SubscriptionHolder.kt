/*
 * Shares one subscription to BridgeService2 state events among its callers, using a reference
 * count guarded by a lock. The first acquire subscribes and forwards each event name and data to
 * BridgeManagerRegistry.dispatchEvent. The release that brings the count back to zero disposes the
 * stored subscriptions. Calls must be paired: two acquires and then one release keep the
 * subscription alive, and the second release ends it.
 */
package com.bytedance.android.annie.card

import com.bytedance.android.annie.Annie
import com.bytedance.android.annie.service.bridge.BridgeService2
import com.bytedance.android.annie.service.ui.BridgeManagerRegistry
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import io.reactivex.disposables.Disposable

object SubscriptionHolder {

    private var refCount = 0
    private val disposables = mutableListOf<Disposable>()
    private val lock = Any()

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * 每个hybrid组件acquire.
     */
    fun acquire() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 6291).isSupported) { return }
        synchronized(lock) {
            if (refCount == 0) {
                Annie.getService(BridgeService2::class.java)
                        .subscribeStates { name: String, data: Any ->
                            if (!PatchProxy.proxy(arrayOf(name, data), this, changeQuickRedirect, false, 6290).isSupported) {

                                // Try dispatching the event
                                BridgeManagerRegistry.dispatchEvent(name, data)
                            }
                        }?.forEach {
                            // Only disposables that are still active are kept. If subscribeStates
                            // returns null, nothing is stored, but the count is still incremented.
                            if (!it.isDisposed) {
                                disposables.add(it)
                            }
                        }
            }
            refCount++
        }
    }

    /**
     * 每个hybrid组件release.
     */
    fun release() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 6292).isSupported) { return }
        // The unlocked check avoids locking when nothing is held. The count is tested again under
        // the lock because another thread may have released in between. A release with no matching
        // acquire leaves the count at zero.
        if (refCount > 0) {
            synchronized(lock) {
                if (refCount > 0 && --refCount == 0) {
                    disposables.forEach {
                        if (!it.isDisposed) {
                            it.dispose()
                        }
                    }
                    disposables.clear()
                }
            }
        }
    }
}
