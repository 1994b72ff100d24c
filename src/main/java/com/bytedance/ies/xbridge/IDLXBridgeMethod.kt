package com.bytedance.ies.xbridge

import com.bytedance.ies.xbridge.exception.XBridgeException
import com.bytedance.ies.xbridge.model.context.XBridgeContext
import com.bytedance.sdk.xbridge.cn.protocol.StatefulMethod

/**
 * Idl自定义的StatefulMethod接口
 */
interface IDLXBridgeMethod : StatefulMethod {
    /**
     * 方法名
     */
    val name: String

    /**
     * 方法访问权限
     * 默认为access-control: private
     */
    val access: Access
        get() = Access.PRIVATE

    /**
     * 供自定义方法保存和获取上下文信息
     */
    fun setContext(context: XBridgeContext?)

    /**
     * 重写release方法，在里面清除对外部组件的引用，避免内存泄漏
     */
    override fun release() {}

    /**
     * Converts [origin] to [Double]; only Double, Int, Float and Long are accepted.
     */
    fun toDouble(origin: Number): Double {
        return when (origin) {
            is Double -> origin.toDouble()
            is Int -> origin.toDouble()
            is Float -> origin.toDouble()
            is Long -> origin.toDouble()
            else -> throw IllegalArgumentException("Dynamic is not Double")
        }
    }

    /**
     * Callback for result
     */
    fun interface ResultCallback {
        fun onResult(params: Map<String, Any>)
    }

    /**
     * Callback for events
     */
    interface EventCallback {
        fun onEvent(event: String, params: Map<String, Any>)
    }

    companion object Default

    /**
     * value holds the lowercase string form, e.g. PROTECT maps to "protected".
     */
    enum class Access(val value: String) {
        PUBLIC("public"),
        PRIVATE("private"),
        PROTECT("protected"),
        SECURE("secure")
    }

    @Throws(XBridgeException::class)
    fun invoke(params: Map<String, Any>, callback: ResultCallback, type: XBridgePlatformType)
}
