package com.bytedance.timonbase.utils

import com.bytedance.timonbase.TimonLogger
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Timon's background work, one task at a time on one daemon thread. A task that throws is logged
 * and the thread goes on.
 */
object AsyncTaskRunner {

    private val executor = Executors.newSingleThreadScheduledExecutor { task ->
        Thread(task, "timon-async").apply { isDaemon = true }
    }

    val runner = Runner()

    fun execute(task: () -> Unit) {
        runner.run(task)
    }

    class Runner internal constructor() {
        fun run(task: () -> Unit) {
            executor.execute(guarded(task))
        }

        fun runWithDelay(delayMillis: Long, task: () -> Unit) {
            executor.schedule(guarded(task), delayMillis, TimeUnit.MILLISECONDS)
        }

        private fun guarded(task: () -> Unit) = Runnable {
            try {
                task()
            } catch (t: Throwable) {
                TimonLogger.errorWithThrowable("AsyncTaskRunner", t.message, t)
            }
        }
    }
}
