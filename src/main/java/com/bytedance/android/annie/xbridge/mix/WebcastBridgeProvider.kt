/*
 * Serves bridge methods for the "webcast" business id. A hit from registry.findMethod is returned
 * first, even for other bizIds. Otherwise, for a supported bizId, the method is built through the
 * static create(ContextRegistry) of a class that findClass finds under "webcast" and then
 * "webcast_sdk", or looked up through BridgeMethodFinder. Stateful results are registered into
 * registry under the bizId, so the next lookup hits there. Any exception while finding a global
 * method is logged and gives null.
 */
package com.bytedance.android.annie.xbridge.mix

import android.util.Log
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.bullet.base.bridge.BridgeMethodAdapter
import com.bytedance.ies.bullet.core.context.ContextRegistry
import com.bytedance.ies.bullet.core.kit.bridge.JSB2BridgeMethod
import com.bytedance.sdk.xbridge.cn.protocol.BridgeProvider
import com.bytedance.sdk.xbridge.cn.protocol.StatefulMethod
import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod

class WebcastBridgeProvider(private val contextRegistry: ContextRegistry) : BridgeProvider() {

    override fun isBizSupported(bizId: String): Boolean {
        val proxyResult = PatchProxy.proxy(arrayOf(bizId), this, changeQuickRedirect, false, 10129)
        if (proxyResult.isSupported) return proxyResult.result as Boolean
        return bizId == getBizId()
    }

    override fun findMethod(bizId: String, methodName: String): IDLXBridgeMethod? {
        val proxyResult = PatchProxy.proxy(arrayOf(bizId, methodName), this, changeQuickRedirect, false, 10128)
        if (proxyResult.isSupported) return proxyResult.result as IDLXBridgeMethod?
        val localMethod = registry.findMethod(bizId, methodName)
        if (localMethod != null) {
            return localMethod
        }
        // This check comes after the local lookup, so methods already registered under another
        // bizId are still returned.
        if (!this.isBizSupported(bizId)) {
            return null
        }
        val globalMethod = this.findGlobalMethod(methodName)
        if (globalMethod != null) {
            // Only stateful methods are cached in registry, so other kinds are built anew on each
            // lookup.
            if (globalMethod is StatefulMethod) {
                this.registry.registerMethod(globalMethod, bizId)
            }

            return globalMethod
        }

        return null
    }

    override fun findGlobalMethod(methodName: String): IDLXBridgeMethod? {
        val proxyResult = PatchProxy.proxy(arrayOf(methodName), this, changeQuickRedirect, false, 10130)
        if (proxyResult.isSupported) return proxyResult.result as IDLXBridgeMethod?
        try {
            var clazz = findClass(methodName, "webcast")
            if(clazz == null) {
                clazz = findClass(methodName, "webcast_sdk")
            }
            if (clazz != null) {
                // Invoked with a null receiver, so create must be static. The result is cast to
                // JSB2BridgeMethod, and a mismatch is caught below.
                val methodFactory = clazz.getDeclaredMethod("create", ContextRegistry::class.java)
                methodFactory.setAccessible(true)
                val methodInstance = methodFactory.invoke(null, contextRegistry) as JSB2BridgeMethod
                return BridgeMethodAdapter.adapt(methodInstance)
            }
            // Reached only when neither name yields a class.
            return BridgeMethodFinder.findBridgeMethod(contextRegistry, methodName)
        } catch (e: Throwable) {

            // Only the method name is logged, not the exception.
            Log.e("BDXBridge", "webcast method find failed: $methodName")
        }

        return  null
    }

    override fun getBizId(): String {
        return "webcast"
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
