package com.bytedance.ies.xbridge.base

import com.bytedance.ies.xbridge.IDLXBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.host.HostService
import com.bytedance.ies.xbridge.model.context.XBridgeContext
import com.bytedance.ies.xbridge.model.idl.CompletionBlock
import com.bytedance.ies.xbridge.model.idl.XBaseParamModel
import com.bytedance.ies.xbridge.model.idl.XBaseResultModel
import com.bytedance.sdk.xbridge.cn.registry.core.ModelClassResolver
import com.bytedance.sdk.xbridge.cn.registry.core.base.XBridgeMethodBase
import com.bytedance.sdk.xbridge.cn.registry.core.utils.ModelCreator

/**
 * A legacy IDL method: the call's params come in as the model [P], the answer goes out through a
 * [CompletionBlock] of [R] as {code, msg, data}; the services it reads come from its context.
 */
abstract class AbsIDLXBridgeMethod<P : XBaseParamModel, R : XBaseResultModel> : IDLXBridgeMethod {
    private var xBridgeContext: XBridgeContext? = null

    abstract fun handle(params: P, callback: CompletionBlock<R>, type: XBridgePlatformType)

    override fun setContext(context: XBridgeContext?) {
        xBridgeContext = context
    }

    fun getXBridgeContext(): XBridgeContext? = xBridgeContext

    fun <T> getService(clazz: Class<T>): T? = xBridgeContext?.get(clazz)

    fun convertToDouble(origin: Number): Double = toDouble(origin)

    /**
     * The container the listeners of a page are kept under.
     */
    val eventSource: String
        get() = getService(HostService::class.java)?.containerId ?: ""

    @Suppress("UNCHECKED_CAST")
    override fun invoke(params: Map<String, Any>, callback: IDLXBridgeMethod.ResultCallback, type: XBridgePlatformType) {
        val paramClass = ModelClassResolver.get(javaClass) as Class<P>
        val model = ModelCreator.createModel(paramClass, HashMap<String, Any?>(params))
        handle(model, object : CompletionBlock<R> {
            override fun onSuccess(result: R, msg: String) {
                callback.onResult(XBridgeMethodBase.response(XBridgeMethodBase.CODE_SUCCESS, msg, ModelCreator.toMap(result)) as Map<String, Any>)
            }

            override fun onFailure(code: Int, msg: String, data: R?) {
                callback.onResult(XBridgeMethodBase.response(code, msg, ModelCreator.toMap(data)) as Map<String, Any>)
            }
        }, type)
    }
}
