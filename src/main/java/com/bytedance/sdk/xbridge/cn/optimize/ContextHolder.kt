/*
 * The atomic counter starts at zero and is incremented before use, so threads are numbered from 1
 * without repeats.
 */
package com.bytedance.sdk.xbridge.cn.optimize

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/**
 * Names the bridge executor's threads "<name>-<n>".
 */
internal class ContextHolder(private val name: String) : ThreadFactory {
    private val count = AtomicInteger()

    override fun newThread(r: Runnable): Thread = Thread(r, "$name-${count.incrementAndGet()}")
}
