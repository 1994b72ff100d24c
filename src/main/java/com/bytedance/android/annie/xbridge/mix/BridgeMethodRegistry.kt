/*
 * Keeps name-keyed tables of stateful providers, stateless async methods and legacy methods, and
 * turns a requested name into an IDLXBridgeMethod on demand. Registering only stores the object;
 * wrapping happens in createBridgeMethod, where each call builds a fresh adapter around the stored
 * method and the caller's ContextRegistry. A name found in the params map read from
 * BridgeMethodFinder wins over every registered table. After that, providers, async methods and
 * legacy methods are checked in that order. Component binding is forwarded to the
 * BridgeComponentService obtained from Annie.
 */
package com.bytedance.android.annie.xbridge.mix

import com.bytedance.android.annie.Annie
import com.bytedance.android.annie.api.card.IHybridComponent
import com.bytedance.android.annie.bridge.BridgeHost
import com.bytedance.ies.bullet.base.bridge.BridgeMethodAdapter
import com.bytedance.ies.bullet.core.context.ContextRegistry
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod
import com.bytedance.ies.web.jsbridge2.StatelessBridgeMethod
import com.bytedance.ies.web.legacy.LegacyMethod
import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod
import java.util.concurrent.ConcurrentHashMap

class BridgeMethodRegistry: BridgeRegistry {
    /**
     * A later registration under the same name replaces the earlier one, and ConcurrentHashMap
     * lets registration and lookup run on different threads.
     */
    private val methodProviders = ConcurrentHashMap<String, StatefulBridgeMethod.MethodProvider>()
    private val asyncMethods = ConcurrentHashMap<String, StatelessBridgeMethod<*, *>>()
    private val legacyMethods = ConcurrentHashMap<String, LegacyMethod>()
    /**
     * Captured once at construction. It is null when BridgeMethodFinder returns no registry, and
     * then the params branch is never taken.
     */
    private var bridgeParams: Map<String, Any?>? = BridgeMethodFinder.getBridgeRegistry()?.params

    override fun registerProvider(name: String, method: StatefulBridgeMethod.MethodProvider) {
        methodProviders[name] = method
    }

    override fun bindComponent(jsBridgeManager: BridgeHost, hybridComponent: IHybridComponent) {
        Annie.getService(BridgeComponentService::class.java)
            .bindComponent(jsBridgeManager, hybridComponent)
    }

    override fun <P, R> registerAsyncMethod(name: String, method: StatelessBridgeMethod<P, R>) {
        asyncMethods[name] = method
    }

    override fun registerLegacyMethod(name: String, method: LegacyMethod) {
        legacyMethods[name] = method
    }

    override fun createBridgeMethod(name: String, contextProviderFactory: ContextRegistry): IDLXBridgeMethod? {
        val bridgeMethod = when {
            // A key that is present with a null value still selects this branch and yields null,
            // so a provider or method registered under the same name is not consulted.
            bridgeParams?.containsKey(name) == true -> {
                bridgeParams?.get(name)?.let { BridgeMethodFinder.toBridgeMethod(name, it, contextProviderFactory) }
            }
            methodProviders.containsKey(name) -> {
                methodProviders[name]?.let {
                    // provideMethod is called on every lookup, so each created bridge method wraps
                    // whatever instance the provider hands out at that moment.
                    BridgeMethodAdapter.adapt(BridgeMethodFactory.wrapStatefulMethod(
                        name,
                        it.provideMethod(),
                        contextProviderFactory))
                }
            }
            asyncMethods.containsKey(name) -> {
                asyncMethods[name]?.let {
                    BridgeMethodAdapter.adapt(
                        BridgeMethodFactory.wrapStatelessMethod(
                            name,
                            it,
                            contextProviderFactory))
                }
            }
            legacyMethods.containsKey(name) -> {
                legacyMethods[name]?.let {
                    BridgeMethodAdapter.adapt(
                        BridgeMethodFactory.wrapJavaMethod(
                            name,
                            it,
                            contextProviderFactory))
                }
            }
            else -> null
        }
        // Null when no source knows the name, or when the matching params value is null.
        return bridgeMethod
    }
}
