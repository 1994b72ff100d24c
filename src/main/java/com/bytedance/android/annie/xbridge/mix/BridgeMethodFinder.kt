/*
 * Resolves a bridge method by name for a context. It looks first in the XBridge registry of the
 * BridgeHost held by that context, then in name-keyed maps gathered from BridgeRegistry providers.
 * Providers are gathered lazily during a provider lookup: each provider in providers that has no
 * entry in providerMethods yet has its six service, event and bridge maps merged into one map. A
 * provider hit is converted by toBridgeMethod, which picks a BridgeMethodFactory wrapper by
 * runtime type and adapts it with BridgeMethodAdapter. Every method calls PatchProxy.proxy first
 * and returns its result when isSupported is true.
 */
package com.bytedance.android.annie.xbridge.mix

import com.bytedance.android.annie.api.bridge.BridgeManager
import com.bytedance.android.annie.api.bridge.BridgeRegistry
import com.bytedance.android.annie.bridge.BridgeHost
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.bullet.base.bridge.BridgeMethodAdapter
import com.bytedance.ies.bullet.core.context.ContextRegistry
import com.bytedance.ies.web.bridge.JavaBridgeMethod
import com.bytedance.ies.web.jsbridge2.BaseStatefulMethod
import com.bytedance.ies.web.jsbridge2.BaseStatelessMethod
import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet

object BridgeMethodFinder {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    private var bridgeRegistry: ParamsProvider? = null

    /**
     * A set, so a provider can appear at most once. CopyOnWriteArraySet lets the loop in
     * findMethodInProviders iterate a snapshot without failing if the set changes meanwhile.
     */
    private val providers: MutableCollection<BridgeRegistry> = CopyOnWriteArraySet()

    /**
     * Whether a provider has a key here is what marks it as already gathered. The value holds
     * every name from all six of that provider's maps.
     */
    private val providerMethods: ConcurrentHashMap<BridgeRegistry, MutableMap<String, Any>> =
        ConcurrentHashMap()


    fun getBridgeRegistry(): ParamsProvider? {
        return bridgeRegistry
    }

    fun findBridgeMethod(
        contextRegistry: ContextRegistry,
        methodName: String
    ): IDLXBridgeMethod? {
        val proxyResult = PatchProxy.proxy(arrayOf(contextRegistry, methodName), this, changeQuickRedirect, false, 10155)
        if (proxyResult.isSupported) return proxyResult.result as IDLXBridgeMethod?
        val bridgeManager: BridgeManager? =
            contextRegistry.getInstance(BridgeHost::class.java) as BridgeHost?

        return findMethodInRegistry(
            bridgeManager,
            methodName,
            contextRegistry
        ) ?: findMethodInProviders(bridgeManager, methodName, contextRegistry)
    }


    private fun findMethodInRegistry(
        bridgeManager: BridgeManager?,
        methodName: String,
        contextRegistry: ContextRegistry
    ): IDLXBridgeMethod? {
        val proxyResult = PatchProxy.proxy(arrayOf(bridgeManager, methodName, contextRegistry), this, changeQuickRedirect, false, 10159)
        if (proxyResult.isSupported) return proxyResult.result as IDLXBridgeMethod?
        // Only a bridge host carries its own XBridge registry
        return (bridgeManager as? BridgeHost)?.getXBridgeRegistry()?.createBridgeMethod(methodName, contextRegistry)
    }

    private fun findMethodInProviders(
        bridgeManager: BridgeManager?,
        methodName: String,
        contextRegistry: ContextRegistry
    ): IDLXBridgeMethod? {
        val proxyResult = PatchProxy.proxy(arrayOf(bridgeManager, methodName, contextRegistry), this, changeQuickRedirect, false, 10161)
        if (proxyResult.isSupported) return proxyResult.result as IDLXBridgeMethod?
        bridgeManager?.let {
            for (provider in providers) {
                registerProvider(it, provider)
            }
        }

        // ConcurrentHashMap iteration order is not defined, so if two providers hold the same
        // name, which one is returned is not fixed.
        for (entry in providerMethods) {
            val result = entry.value[methodName]
            if (result != null) {
                // The first provider holding the name decides the result. If toBridgeMethod gives
                // null for an unsupported type, null is returned without trying the other
                // providers.
                return toBridgeMethod(methodName, result, contextRegistry)
            }
        }
        return null
    }


    private fun registerProvider(bridgeManager: BridgeManager, provider: BridgeRegistry?) {
        if(PatchProxy.proxy(arrayOf(bridgeManager, provider), this, changeQuickRedirect, false, 10156).isSupported) return
        if (provider != null) {
            // A provider already gathered is not read again, so later changes in its maps are not
            // picked up.
            if (providerMethods.containsKey(provider)) return
            // Later putAll calls overwrite earlier ones on equal names. For example, a name
            // present both in getManagerServices and getCombinedBridges keeps the
            // getCombinedBridges value, because bridges come after events, events after services,
            // and within each kind combined after manager.
            storeProviderMethods(provider, provider.getManagerServices(bridgeManager))
            storeProviderMethods(provider, provider.getCombinedServices(bridgeManager))
            storeProviderMethods(provider, provider.getManagerEvents(bridgeManager))
            storeProviderMethods(provider, provider.getCombinedEvents(bridgeManager))
            storeProviderMethods(provider, provider.getManagerBridges(bridgeManager))
            storeProviderMethods(provider, provider.getCombinedBridges(bridgeManager))
        }
    }

    private fun storeProviderMethods(provider: BridgeRegistry, map: Map<String, Any>) {
        if(PatchProxy.proxy(arrayOf(provider, map), this, changeQuickRedirect, false, 10157).isSupported) return
        // The map is created even when the incoming map is empty, so a provider with no methods
        // still counts as gathered.
        if (!providerMethods.containsKey(provider)) {
            providerMethods[provider] = mutableMapOf()
        }
        providerMethods[provider]?.putAll(map)
    }

    /**
     * The type checks run in order, and any other type gives null. For a StatefulMethodProvider,
     * provideMethod is called once here, and the adapter then returns that one instance every
     * time.
     */
    fun toBridgeMethod(
        methodName: String,
        method: Any,
        contextRegistry: ContextRegistry
    ): IDLXBridgeMethod? {
        val proxyResult = PatchProxy.proxy(arrayOf(methodName, method, contextRegistry), this, changeQuickRedirect, false, 10154)
        if (proxyResult.isSupported) return proxyResult.result as IDLXBridgeMethod?
        return when (method) {
            is JavaBridgeMethod -> {
                BridgeMethodAdapter.adapt(
                    BridgeMethodFactory.wrapJavaMethod(
                        methodName,
                        method,
                        contextRegistry
                    )
                )
            }

            is BaseStatelessMethod<*, *> -> {
                BridgeMethodAdapter.adapt(
                    BridgeMethodFactory.wrapStatelessMethod(
                        methodName,
                        method,
                        contextRegistry
                    )
                )
            }

            is BaseStatefulMethod.StatefulMethodProvider -> {
                BridgeMethodAdapter.adapt(
                    BridgeMethodFactory.wrapStatefulMethod(
                        methodName,
                        (method).provideMethod(),
                        contextRegistry
                    )
                )
            }

            else -> null
        }
    }
}
