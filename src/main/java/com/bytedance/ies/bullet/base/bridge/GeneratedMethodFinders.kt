package com.bytedance.ies.bullet.base.bridge

import android.util.Log
import com.bytedance.ies.bullet.core.context.ContextRegistry
import com.bytedance.ies.bullet.service.base.bridge.IBridgeMethod
import com.bytedance.sdk.xbridge.cn.protocol.MethodFinder
import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod

/**
 * Bullet's own bridges ("bullet"): `bullet_Creator_<name>.create(ContextRegistry)` makes a Bullet
 * bridge method for the container, run as an IDL method.
 */
class BulletMethodFinder(private val providerFactory: ContextRegistry) : MethodFinder() {
    override fun getName(): String = "bullet"

    override fun findMethod(name: String): IDLXBridgeMethod? = try {
        findMethodClass(name)?.getDeclaredMethod("create", ContextRegistry::class.java)
            ?.let { BridgeMethodAdapter.adapt(it.invoke(null, providerFactory) as IBridgeMethod) }
    } catch (error: Throwable) {
        Log.e("BulletMethodFinder", "### Load method by reflect failed, method name: $name", error)
        null
    }
}

/**
 * IDL methods ("xbridge3"): `xbridge3_Creator_<name>.create()` makes the method as it is.
 */
class IDLMethodFinder : MethodFinder() {
    override fun getName(): String = "xbridge3"

    override fun findMethod(name: String): IDLXBridgeMethod? = try {
        findMethodClass(name)?.getDeclaredMethod("create")?.invoke(null) as? IDLXBridgeMethod
    } catch (error: Throwable) {
        Log.e("IDLMethodFinder", "### Load method by reflect failed, method name: $name", error)
        null
    }
}
