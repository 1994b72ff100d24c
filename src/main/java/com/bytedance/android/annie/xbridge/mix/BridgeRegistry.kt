/*
 * Contract for a store that collects bridge methods by name in three shapes (stateful providers,
 * stateless async methods and legacy methods). It later converts a name into an IDLXBridgeMethod
 * bound to a ContextRegistry, returning null for names it cannot resolve, and also binds a hybrid
 * component to a bridge host.
 */
package com.bytedance.android.annie.xbridge.mix

import com.bytedance.android.annie.api.card.IHybridComponent
import com.bytedance.android.annie.bridge.BridgeHost
import com.bytedance.ies.bullet.core.context.ContextRegistry
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod
import com.bytedance.ies.web.jsbridge2.StatelessBridgeMethod
import com.bytedance.ies.web.legacy.LegacyMethod
import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod

interface BridgeRegistry {
    fun registerProvider(name: String, method: StatefulBridgeMethod.MethodProvider)

    fun bindComponent(jsBridgeManager: BridgeHost, hybridComponent: IHybridComponent)

    fun <P, R> registerAsyncMethod(name: String, method: StatelessBridgeMethod<P, R>)

    fun registerLegacyMethod(name: String, method: LegacyMethod)

    fun createBridgeMethod(name: String, contextProviderFactory: ContextRegistry): IDLXBridgeMethod?
}
