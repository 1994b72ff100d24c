/*
 * Holds two callback queues and drains each on demand: runInitCallbacks runs the init queue
 * unconditionally, and runDelayedCallbacks runs its queue only once TimonConfig.isInited is true.
 * Each method first offers the call to PatchProxy and returns early when PatchProxy reports the
 * call as supported.
 */
package com.bytedance.timonbase.cache

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.timonbase.TimonConfig
import java.util.concurrent.CopyOnWriteArrayList

object DeferredInitRunner {
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Copy-on-write lists iterate over a snapshot, so callbacks run in insertion order, and the
     * clear() that follows makes each drain one-shot.
     */
    private val initCallbacks = CopyOnWriteArrayList<() -> Unit>()
    private val delayedCallbacks = CopyOnWriteArrayList<() -> Unit>()

    fun runInitCallbacks() {
        val p = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            55646
        )
        if (p.isSupported){
            return
        }
        if (initCallbacks.isNotEmpty()) {
            initCallbacks.forEach { it.invoke() }
            initCallbacks.clear()
        }
    }

    fun runDelayedCallbacks() {
        val p = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            55647
        )
        if (p.isSupported){
            return
        }
        if (TimonConfig.isInited) {
            if (delayedCallbacks.isNotEmpty()) {
                delayedCallbacks.forEach { it.invoke() }
                delayedCallbacks.clear()
            }
        }
    }
}
