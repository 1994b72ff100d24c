/*
 * Holds the debug and BOE environment flags and resolves the access-key flags as an (isInhouse,
 * isBoe) pair. The first call checks by reflection whether the env library classes load and caches
 * the answer. When they load, the gecko access-key type decides the pair; otherwise the runtime's
 * global env info does.
 */
package com.bytedance.android.annie.config

import com.bytedance.android.annie.runtime.AnnieRuntime
import com.bytedance.env.api.AccessKeyType
import com.bytedance.env.api.EnvManager

data class EnvInfo(val isDebug: Boolean = true, val isBoe: Boolean = false) {
    companion object {
        @Volatile
        private var geckoAvailable: Boolean? = null

        /** Returns (isInhouse, isBoe); uses the global config when the env library is absent. */
        fun resolveAccessKeyFlags(): Pair<Boolean, Boolean> {
            // Double-checked lock, so the class probe runs once even when threads race; the
            // volatile field makes the cached result visible to every thread.
            if (geckoAvailable == null) {
                synchronized(EnvInfo::class.java) {
                    if (geckoAvailable == null) {
                        geckoAvailable = runCatching {
                            Class.forName("com.bytedance.env.api.GeckoConfig")
                            Class.forName("com.bytedance.env.core.impl.EnvManagerApiImpl")
                        }.isSuccess
                    }
                }
            }
            if (geckoAvailable == false) {
                return fallbackFlags()
            }
            val accessKeyType = EnvManager.service.geckoConfig.accessKeyType
            return (accessKeyType == AccessKeyType.INHOUSE) to (accessKeyType == AccessKeyType.BOE)
        }

        private fun fallbackFlags(): Pair<Boolean, Boolean> {
            return when {
                // BOE takes priority over debug, so isBoe=true with isDebug=true yields (false,
                // true). Before AnnieRuntime.init both flags are false; once it is initialized,
                // envInfo must be set, or the !! throws.
                AnnieRuntime.isInitialized && AnnieRuntime.mGlobalConfig.envInfo!!.isBoe -> false to true
                AnnieRuntime.isInitialized && AnnieRuntime.mGlobalConfig.envInfo!!.isDebug -> true to false
                else -> false to false
            }
        }
    }
}
