package com.quatetix.business_base.vessel

import com.bytedance.flutter.vessel.VesselManager
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * CPU and IO work share the given executor; serial work runs one task at a time, in order, on a
 * single thread of its own.
 */
internal class ExecutorPoolGetter(private val executor: ExecutorService) :
    VesselManager.IThreadPoolGetter {
    private val serialExecutor = Executors.newSingleThreadExecutor()

    override fun getCpuThreadPool(): Executor {
        return executor
    }

    override fun getIOThreadPool(): Executor {
        return executor
    }

    override fun getSerialThreadPool(): Executor {
        return serialExecutor
    }
}
