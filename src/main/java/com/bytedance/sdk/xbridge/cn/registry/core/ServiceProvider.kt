package com.bytedance.sdk.xbridge.cn.registry.core

import com.bytedance.sdk.xbridge.cn.protocol.StatefulMethod

/**
 * A service a bridge host holds for its methods.
 */
interface ServiceProvider<T> {
    fun get(): T?

    fun release()
}

class ServiceInstance<T>(private var service: T?) : ServiceProvider<T> {
    override fun get(): T? = service

    override fun release() {
        (service as? StatefulMethod)?.release()
        service = null
    }
}
