/*
 * Runnable task tied to a bucket id that, when started, takes a number in a process-wide start
 * order and a count of how many tasks of its bucket have started so far. Both counters live in the
 * companion and change together under one lock, while status holds a Status ordinal that toString
 * renders with the order, count and bucket.
 */
package com.bytedance.geckox.utils

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import java.util.concurrent.atomic.AtomicInteger

abstract class GeckoBucketTask(val bucketId: Int) : Runnable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        private val bucketCounts = mutableMapOf<Int, Int>()

        @Volatile
        private var globalCounter = 0
    }

    enum class Status {
        Waiting,
        Running,
        Finished;

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    val status = AtomicInteger(Status.Waiting.ordinal)

    @Volatile
    var startOrder: Int = 0
        private set

    @Volatile
    var runCount: Int = 0
        private set

    // Assigns a global sequence number and a per-bucket sequence number to this task.
    fun markStarted() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 26802).isSupported) {
            return
        }
        // The class lock guards the shared map and counter, so two tasks started at once never
        // receive the same start order or the same run count within a bucket.
        synchronized(GeckoBucketTask::class.java) {
            startOrder = ++globalCounter
            // For example, the first task started in bucket 3 gets 1 and the second gets 2.
            runCount = (bucketCounts[bucketId] ?: 0) + 1
            bucketCounts[bucketId] = runCount
        }
    }

    override fun toString(): String {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 26804)
        if (result.isSupported) {
            return result.result as String
        }
        return "(${Status.values()[status.get()].name}-$startOrder-$runCount-$bucketId)${super.toString()}"
    }
}
