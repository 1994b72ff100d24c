/*
 * Metrics service that produces a result only through PatchProxy; flush and setSampleRate do
 * nothing.
 */
package com.bytedance.android.annie.service.metrics

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class MetricsServiceImpl : MetricsService {

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    override fun recordMetrics(map: Map<String, Any?>): Int? {
        val result = PatchProxy.proxy(
            arrayOf<Any?>(map),
            this,
            quickRedirect,
            false,
            9259
        )
        if (result.isSupported) {
            // A handled call may still return null because the cast is to Int?.
            return result.result as Int?
        }

        // Unpatched calls record nothing and return null.
        return null
    }

    override fun flush() {

    }

    override fun setSampleRate(rate: Float) {

    }
}
