/*
 * Wraps an already created bridge method object of one of three kinds (stateful, stateless or
 * Java) in an anonymous adapter that reports the given name and hands back that same instance from
 * its factory hook. Each wrap function first calls PatchProxy.proxy with its arguments and the
 * object-level changeQuickRedirect, and returns that cast result instead of an adapter when
 * isSupported is true. Each adapter's hook runs the same check against the adapter's own private
 * changeQuickRedirect. The providerFactory passed to a hook is never used to build anything: the
 * instance captured at wrap time comes back on every call.
 */
package com.bytedance.android.annie.xbridge.mix

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.bullet.core.context.ContextRegistry
import com.bytedance.ies.web.bridge.JavaBridgeMethod
import com.bytedance.ies.web.jsbridge2.BaseStatefulMethod
import com.bytedance.ies.web.jsbridge2.BaseStatelessMethod

object BridgeMethodFactory {

    /**
     * Read by all three wrap functions on every call and passed to PatchProxy.proxy along with
     * that call's arguments.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    @JvmStatic
    fun wrapStatefulMethod(
        methodName: String,
        methodInstance: BaseStatefulMethod<*, *>,
        contextProviderFactory: ContextRegistry
    ): IStatefulToXBridge {
        // Unlike the adapter hooks below, this call passes null instead of this and true instead
        // of false. A supported result is cast without a check, so anything other than an
        // IStatefulToXBridge throws ClassCastException.
        val proxyResult = PatchProxy.proxy(arrayOf(methodName, methodInstance, contextProviderFactory), null, changeQuickRedirect, true, 10134)
        if (proxyResult.isSupported) return proxyResult.result as IStatefulToXBridge
        // contextProviderFactory goes to the base class constructor, while the hook receives its
        // own providerFactory and ignores it.
        return object : IStatefulToXBridge(contextProviderFactory) {
            private val bridgeName = methodName

            /**
             * Every call returns the one methodInstance given at wrap time, so all users of this
             * adapter share one method object.
             */
            override fun createStatefulMethod(providerFactory: ContextRegistry): BaseStatefulMethod<*, *>? {
                val innerResult = PatchProxy.proxy(arrayOf(providerFactory), this, changeQuickRedirect, false, 10132)
                if (innerResult.isSupported) return innerResult.result as BaseStatefulMethod<*, *>?
                return methodInstance
            }

            /**
             * This member of the anonymous object shadows the outer object's field inside it, so
             * the hook's check reads this one, which starts null.
             */
            private var changeQuickRedirect: ChangeQuickRedirect? = null
            override val name: String get() {
                return bridgeName
            }
        }
    }

    @JvmStatic
    fun wrapStatelessMethod(
        methodName: String,
        methodInstance: BaseStatelessMethod<*, *>,
        contextProviderFactory: ContextRegistry
    ): IStatelessToXBridge {
        val proxyResult = PatchProxy.proxy(arrayOf(methodName, methodInstance, contextProviderFactory), null, changeQuickRedirect, true, 10136)
        if (proxyResult.isSupported) return proxyResult.result as IStatelessToXBridge
        // Same shape as the stateful adapter: the name is fixed at wrap time and the hook returns
        // the captured stateless instance unless PatchProxy reports support.
        return object : IStatelessToXBridge(contextProviderFactory) {
            private val bridgeName = methodName

            override fun createStatelessMethod(providerFactory: ContextRegistry): BaseStatelessMethod<*, *>? {
                val innerResult = PatchProxy.proxy(arrayOf(providerFactory), this, changeQuickRedirect, false, 10133)
                if (innerResult.isSupported) return innerResult.result as BaseStatelessMethod<*, *>?
                return methodInstance
            }

            private var changeQuickRedirect: ChangeQuickRedirect? = null
            override val name: String get() {
                return bridgeName
            }
        }
    }

    @JvmStatic
    fun wrapJavaMethod(
        methodName: String,
        methodInstance: JavaBridgeMethod,
        contextProviderFactory: ContextRegistry
    ): IJavaMethod2Annie {
        val proxyResult = PatchProxy.proxy(arrayOf(methodName, methodInstance, contextProviderFactory), null, changeQuickRedirect, true, 10135)
        if (proxyResult.isSupported) return proxyResult.result as IJavaMethod2Annie
        // Same shape again, for a JavaBridgeMethod; here the hook is createDispatcher rather than
        // a create-method hook.
        return object : IJavaMethod2Annie(contextProviderFactory) {
            private val bridgeName = methodName

            override fun createDispatcher(providerFactory: ContextRegistry): JavaBridgeMethod? {
                val innerResult = PatchProxy.proxy(arrayOf(providerFactory), this, changeQuickRedirect, false, 10131)
                if (innerResult.isSupported) return innerResult.result as JavaBridgeMethod?
                return methodInstance
            }

            private var changeQuickRedirect: ChangeQuickRedirect? = null
            override val name: String get() {
                return bridgeName
            }
        }
    }
}
