/*
 * Holds the global switches and the lazily loaded per-library interception services for network
 * hooking. initOpenedAspects sets the enabled flag, marks the manager initialized and records
 * which hook types are opened. getService returns a service only for an opened type. It loads the
 * implementation class by name on first use and caches it. Pipelines registered here go straight
 * to HookPipelineDispatcher.
 */
package com.bytedance.timon.network.hook.impl

import com.bytedance.timon.network.hook.api.FilteringHookCallback
import com.bytedance.timon.network.hook.api.InterceptorRegistrar
import com.bytedance.timon.network.hook.api.config.Constant

object NetworkHookManager {

    /**
     * The cached services stay null until loaded, and they also stay null after a failed load, so
     * the next getService call tries again.
     */
    private var ttnetService: InterceptorRegistrar? = null

    private var okHttpService: InterceptorRegistrar? = null

    private var urlConnectionService: InterceptorRegistrar? = null

    private var enabled: Boolean = false

    private var initialized: Boolean = false

    /**
     * This set only grows: repeated initOpenedAspects calls add types but never remove earlier
     * ones.
     */
    private var openedHookTypes: HashSet<Constant.HookType> = hashSetOf()

    fun isEnabled(): Boolean {
        return enabled
    }

    fun isInitialized(): Boolean {
        return initialized
    }

    fun initOpenedAspects(enabled: Boolean, openedAspects: List<String>) {
        // enabled can be false while initialized is true, and NetworkHookInvoker then still skips
        // all hooks.
        this.enabled = enabled
        this.initialized = true
        // TTNet is hooked when no aspect is given
        if (openedAspects.isEmpty()) {
            openedHookTypes.add(Constant.HookType.TTNET)
        }
        // For example, the OKHTTP type name plus one unknown string opens both OKHTTP and TTNET.
        openedAspects.forEach {
            when (it) {
                Constant.HookType.TTNET.typeName -> openedHookTypes.add(Constant.HookType.TTNET)
                Constant.HookType.OKHTTP.typeName -> openedHookTypes.add(Constant.HookType.OKHTTP)
                Constant.HookType.URL_CONNECTION.typeName -> openedHookTypes.add(Constant.HookType.URL_CONNECTION)
                // Unknown aspect names fall back to TTNet
                else -> openedHookTypes.add(Constant.HookType.TTNET)
            }
        }
    }

    fun addPipeline(iNetworkHookPipeline: FilteringHookCallback) {
        HookPipelineDispatcher.registerPipeline(iNetworkHookPipeline)
    }

    /**
     * The cast to T is erased, so a service of the wrong subtype only fails where the caller uses
     * it.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : InterceptorRegistrar> getService(type: Constant.HookType): T? {
        // A type not in openedHookTypes resolves to null and falls to the else branch, so nothing
        // is loaded for it.
        return when (resolveEnabledType(type)) {
            Constant.HookType.TTNET -> ttnetService ?: buildINetworkHookService(
                "com.bytedance.timon.network.hook.ttnet.TTNetHookServiceImpl"
            ).also { ttnetService = it }

            Constant.HookType.OKHTTP -> okHttpService ?: buildINetworkHookService(
                "com.bytedance.timon.network.hook.okhttp.OkHttpHookServiceImpl"
            ).also { okHttpService = it }

            Constant.HookType.URL_CONNECTION -> urlConnectionService ?: buildINetworkHookService(
                "com.bytedance.timon.network.hook.urlconnection.UrlConnectionHookServiceImpl"
            ).also { urlConnectionService = it }

            else -> null
        } as T?
    }

    private fun buildINetworkHookService(name: String): InterceptorRegistrar? {
        return if (name.isEmpty()) {
            null
        } else {
            try {
                // Because the class is loaded by name, the implementation only needs to be present
                // at runtime. If the class is absent or is not an InterceptorRegistrar, the
                // exception is reported through dispatchError under the event type
                // buildINetworkHookService, and null is returned.
                Class.forName(name).newInstance() as InterceptorRegistrar
            } catch (e: Exception) {
                HookPipelineDispatcher.dispatchError("buildINetworkHookService", e)
                null
            }
        }
    }

    private fun resolveEnabledType(type: Constant.HookType): Constant.HookType? {
        return if (openedHookTypes.contains(type)) {
            type
        } else {
            null
        }
    }
}
