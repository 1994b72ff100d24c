package com.bytedance.sdk.xbridge.cn.protocol

import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod

/**
 * A method finder of one business (bizId): it finds the methods nobody registered from the
 * generated Creators of its business, `com.bytedance.xbridge.cn.gen.<bizId>_Creator_<method name,
 * dots as underscores>_<namespace>`, and keeps the stateful ones it made in [registry].
 */
abstract class BridgeProvider : MethodFinder() {
    val registry = StatefulMethodRegistry()

    abstract fun getBizId(): String

    open fun isBizSupported(bizId: String): Boolean = bizId == getBizId()

    abstract fun findMethod(bizId: String, methodName: String): IDLXBridgeMethod?

    abstract fun findGlobalMethod(methodName: String): IDLXBridgeMethod?

    override fun getName(): String = getBizId()

    override fun findMethod(name: String): IDLXBridgeMethod? = findMethod(getBizId(), name)

    fun findClass(methodName: String, namespace: String): Class<*>? = try {
        Class.forName("com.bytedance.xbridge.cn.gen.${getBizId()}_Creator_${methodName.replace('.', '_')}_$namespace")
    } catch (e: ClassNotFoundException) {
        null
    }

    override fun release() {
        registry.releaseAll()
    }
}
