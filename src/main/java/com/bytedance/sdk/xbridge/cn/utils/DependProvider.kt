package com.bytedance.sdk.xbridge.cn.utils

import com.bytedance.sdk.xbridge.cn.registry.core.BridgeCallContext
import com.bytedance.sdk.xbridge.cn.runtime.depend.DependencyHub
import com.bytedance.sdk.xbridge.cn.runtime.depend.IHostStyleUIDepend

/**
 * A depend for one call: the container's own (a service of its bridge host) before the app's
 * (DependencyHub).
 */
object DependProvider {
    val instance: DependProvider
        get() = this

    private fun <T : Any> find(context: BridgeCallContext?, clazz: Class<T>): T? =
        context?.getService(clazz) ?: DependencyHub.get(clazz)

    fun getHostStyleUIDepend(context: BridgeCallContext?): IHostStyleUIDepend? = find(context, IHostStyleUIDepend::class.java)
}
