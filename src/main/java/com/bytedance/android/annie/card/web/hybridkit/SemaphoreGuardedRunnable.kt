/*
 * Runs the wrapped block while it holds one permit of the semaphore kept in a shared Ref. Blocks
 * wrapped with the same Ref therefore never exceed the semaphore's permit count at once, and debug
 * logs mark the start and the end.
 */
package com.bytedance.android.annie.card.web.hybridkit

import com.bytedance.android.annie.log.AnnieLogger
import com.bytedance.android.annie.log.BaseLogModel
import com.bytedance.android.annie.log.LogLevel
import kotlin.jvm.internal.Ref
import java.util.concurrent.Semaphore

/**
 * Semaphore_Guarded Runnable
 */
class SemaphoreGuardedRunnable(private val semaphoreRef: Ref.ObjectRef<Semaphore>,
                               private val runnable: () -> Unit) : Runnable {
    override fun run() {
        // Blocks until a permit is free. element is read again at release, so the Ref must not be
        // reassigned while the block runs.
        semaphoreRef.element.acquire()
        AnnieLogger.log(BaseLogModel("HybridKit_WebKitComponent", LogLevel.DEBUG, null, "=====provideInjectDataHolder acquire======"))
        try {
            runnable.invoke()
        } finally {
            semaphoreRef.element.release()
        }
        // Skipped when the block throws, because the exception leaves run right after the finally
        // releases the permit.
        AnnieLogger.log(BaseLogModel("HybridKit_WebKitComponent", LogLevel.DEBUG, null, "=====provideInjectDataHolder release======"))
    }

}
