package com.bytedance.ies.bullet.base.utils

import com.bytedance.env.api.EnvManager
import com.bytedance.env.api.GeckoConfig

class GeckoConfigHolder {
    companion object {
        // Cached result of whether the env service classes are present on the classpath
        @Volatile
        private var serviceAvailable: Boolean? = null

        /**
         * Returns null whenever either env class is missing; the classpath probe runs only once
         * per process.
         */
        fun getGeckoConfig2(): GeckoConfig? {
            if (serviceAvailable == null) {
                synchronized(GeckoConfigHolder::class.java) {
                    // Re-checked under the lock so only one thread runs the probe.
                    if (serviceAvailable == null) {
                        kotlin.runCatching {
                            Class.forName("com.bytedance.env.api.GeckoConfig")
                            Class.forName("com.bytedance.env.core.impl.EnvManagerApiImpl")
                        }.let {
                            // A failed probe caches false for good and is never retried.
                            serviceAvailable = it.isSuccess
                        }

                    }
                }
            }
            return if (serviceAvailable == true)
                EnvManager.getService().geckoConfig
            else
                null
        }
    }
}
