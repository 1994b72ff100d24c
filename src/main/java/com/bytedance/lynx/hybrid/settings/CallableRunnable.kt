/*
 * Adapts a Runnable to a Callable so a Bolts background task can run it.
 */
package com.bytedance.lynx.hybrid.settings

import java.util.concurrent.Callable

internal class CallableRunnable(private val runnable: Runnable) : Callable<Unit> {
    override fun call() {
        runTask()
    }

    fun runTask() {
        runnable.run()
    }
}
