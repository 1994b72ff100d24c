/*
 * Runs work on the main thread through one lazily created main-looper Handler, executing inline
 * when already on the main thread.
 */
package com.bytedance.android.annie.util

import android.os.Handler
import android.os.Looper

object ThreadUtils {

    private val handler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    @JvmStatic
    fun runOnMainThread(runnable: Runnable) {
        // A posted runnable runs later, so callers off the main thread cannot assume it has
        // finished on return.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            getMainHandler().post(runnable)
        } else {
            runnable.run()
        }
    }

    @JvmStatic
    fun isMainThread(): Boolean {
        return Looper.myLooper() == Looper.getMainLooper()
    }

    @JvmStatic
    fun getMainHandler(): Handler {
        return handler
    }
}
