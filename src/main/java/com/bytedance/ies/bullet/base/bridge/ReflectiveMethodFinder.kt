package com.bytedance.ies.bullet.base.bridge

import android.util.Log
import com.bytedance.ies.bullet.core.context.ContextRegistry
import com.bytedance.ies.bullet.service.base.isOfflineEnabled
import com.bytedance.ies.xbridge.model.context.XBridgeContext
import com.bytedance.sdk.xbridge.cn.protocol.MethodFinder
import com.bytedance.sdk.xbridge.cn.protocol.StatefulMethod
import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod

class ReflectiveMethodFinder(
    private val providerFactory: ContextRegistry
) : MethodFinder() {

    private var defaultContext: XBridgeContext? = null

    override fun getName(): String = "xbridge2"

    /**
     * This function loads methods using reflection.
     * It looks up the implementing class and creates a method instance through its static 'create' method.
     *
     * @param name The name of the method to load.
     * @return The IDLXBridgeMethod instance or null if an error occurs.
     */
    override fun findMethod(name: String): IDLXBridgeMethod? {
        // Any failure, such as a missing create method, a create that needs arguments or is not
        // static, or a result of another type, is caught and turned into null.
        return try {
            // Look up the class that implements the method.
            val clazz = findMethodClass(name)
            if (clazz != null) {
                // Retrieve the 'create' method from the class and make it accessible.
                val method = clazz.getDeclaredMethod("create").apply {
                    // Only methods declared on this class itself are found, and a non-public
                    // create is still callable.
                    isAccessible = true
                }
                // Invoke the 'create' method to get the legacy IDLXBridgeMethod instance.
                val instance = method.invoke(null) as com.bytedance.ies.xbridge.IDLXBridgeMethod
                // Check if the instance is a StatefulMethod.
                if (instance is StatefulMethod) {
                    // Share one context between methods when enabled, otherwise create one per method.
                    if (isOfflineEnabled()) {
                        // The shared context is created on first need and reused by every stateful
                        // method until release() clears it.
                        if (defaultContext == null) {
                            defaultContext = create(providerFactory)
                        }
                        instance.setContext(defaultContext)
                    } else {
                        // Without offline mode each stateful method gets its own context, which
                        // this finder does not keep.
                        instance.setContext(create(providerFactory))
                    }
                } else {
                    // Non-stateful methods get an empty context not built from providerFactory.
                    instance.setContext(XBridgeContext())
                }
                // Adapt and return the IDLXBridgeMethod instance.
                BridgeMethodAdapter.adapt(instance)
            } else {
                null
            }
        } catch (error: Throwable) {
            // Log an error message if loading the method by reflection fails.
            Log.e("XBridge2MethodFinder", "### Load method by reflect failed, method name: $name")
            null
        }
    }

    override fun release() {
        super.release()
        // Clearing the field makes a later findMethod build a fresh shared context.
        defaultContext?.release()
        defaultContext = null
    }
}
