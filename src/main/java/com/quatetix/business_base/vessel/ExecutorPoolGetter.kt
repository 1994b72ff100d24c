package com.quatetix.business_base.vessel

import com.bytedance.flutter.vessel.VesselManager
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService

/**
 * All three getters hand back the same executor, so CPU, IO and serial work share its threads.
 */
internal class ExecutorPoolGetter(private val executor: ExecutorService) :
    VesselManager.IThreadPoolGetter {
    override fun getCpuThreadPool(): Executor {
        return executor
    }

    override fun getIOThreadPool(): Executor {
        return executor
    }

    override fun getSerialThreadPool(): Executor {
        return executor
    }
}
