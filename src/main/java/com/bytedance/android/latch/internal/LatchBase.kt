/*
 * Gives each latch handle a process-wide unique id from a shared atomic counter, starting at 1.
 */
package com.bytedance.android.latch.internal

import com.bytedance.android.latch.Latch
import com.bytedance.android.latch.internal.util.AbstractDisposable
import java.util.concurrent.atomic.AtomicInteger

abstract class LatchBase : AbstractDisposable(), Latch.LatchHandle {
    override val id: Int = instanceCounter.incrementAndGet()

    /**
     * Subclasses must assign this before reading it, or access throws.
     */
    protected lateinit var tracker: LatchTracker

    companion object {
        // Shared source of instance ids
        private val instanceCounter = AtomicInteger(0)
    }
}
