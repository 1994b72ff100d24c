package com.bytedance.forest.utils

import java.util.concurrent.Executors

/**
 * Forest's background work (preloads, cache copies), one task after another.
 */
object TaskRunner {
    private val executor = Executors.newSingleThreadExecutor { Thread(it, "forest-task").apply { isDaemon = true } }

    fun execute(task: () -> Unit) {
        executor.execute(task)
    }
}
