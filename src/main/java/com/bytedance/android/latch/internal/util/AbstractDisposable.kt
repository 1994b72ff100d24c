/*
 * Makes dispose run onDispose at most once: the atomic getAndSet lets only the first caller
 * through, even when callers race.
 */
package com.bytedance.android.latch.internal.util

import io.reactivex.disposables.Disposable
import java.util.concurrent.atomic.AtomicBoolean

abstract class AbstractDisposable : Disposable {

    private val disposed = AtomicBoolean()

    final override fun dispose() {
        if (disposed.getAndSet(true)) return
        onDispose()
    }

    final override fun isDisposed(): Boolean = disposed.get()

    abstract fun onDispose()
}
