/*
 * Holds one lazily created instance that looks up the integrated and front counter services
 * through the service manager and calls preLoad on each one that is registered. Each service is
 * looked up and preloaded in its own try block, so if the first is missing or throws, the second
 * is still preloaded. Every entry point first calls PatchProxy.proxy with the shared
 * changeQuickRedirect field. When the proxy reports isSupported, the entry point skips its own
 * body or returns the proxy's result instead.
 */
package com.android.ttcjpaysdk.util

import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayFrontCounterService
import com.android.ttcjpaysdk.base.service.ICJPayIntegratedCounterService
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class CounterPreloader private constructor() {
    fun preLoadCounters() {
        // When the proxy reports support, neither counter is preloaded.
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 2935).isSupported) {
            return
        }
        try {
            val iIntegratedCounterService: ICJPayIntegratedCounterService? = CJPayServiceManager.getInstance().getIService(
                ICJPayIntegratedCounterService::class.java
            )
            // A null service means it is not registered, so the safe call skips preLoad without
            // error.
            iIntegratedCounterService?.preLoad()
        } catch (ignored: Throwable) {
        }
        try {
            val frontCounterService: ICJPayFrontCounterService? = CJPayServiceManager.getInstance().getIService(
                ICJPayFrontCounterService::class.java
            )
            frontCounterService?.preLoad()
        } catch (ignored: Throwable) {
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        // Singleton created lazily on first access
        private val instanceDelegate: Lazy<CounterPreloader> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 2931)
            // SYNCHRONIZED mode makes concurrent first callers share a single instance. The proxy
            // may supply that instance in place of the constructor.
            if (proxy.isSupported) proxy.result as CounterPreloader else CounterPreloader()
        }

        fun get(): CounterPreloader {
            val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 2932)
            // get() delegates to instance, so both end at the same lazy value unless a proxy check
            // substitutes its own result.
            return if (proxy.isSupported) proxy.result as CounterPreloader else instance
        }

        val instance: CounterPreloader
            get() {
                val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 2933)
                return if (proxy.isSupported) proxy.result as CounterPreloader else instanceDelegate.value
            }
    }
}
