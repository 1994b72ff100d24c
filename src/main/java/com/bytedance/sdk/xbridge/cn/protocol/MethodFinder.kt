package com.bytedance.sdk.xbridge.cn.protocol

import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod

/**
 * Finds a container's methods that nobody registered: the generated Creator of a method is
 * `com.bytedance.xbridge.cn.gen.<finder name>_Creator_<method name, dots as underscores>`.
 */
abstract class MethodFinder {
    abstract fun getName(): String

    abstract fun findMethod(name: String): IDLXBridgeMethod?

    fun findMethodClass(name: String): Class<*>? = try {
        Class.forName("com.bytedance.xbridge.cn.gen.${getName()}_Creator_${name.replace('.', '_')}")
    } catch (e: ClassNotFoundException) {
        null
    }

    open fun release() {}
}
