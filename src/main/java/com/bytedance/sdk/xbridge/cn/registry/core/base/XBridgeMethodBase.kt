/*
 * Bridges the map-based IDLXBridgeMethod contract to typed handlers. realHandle wraps the incoming
 * map in a proxy of the param model, then gives handle a CompletionBlock that turns the result
 * model back into a map inside the {code, msg, data} response. Subclasses implement only handle.
 */
package com.bytedance.sdk.xbridge.cn.registry.core.base

import com.bytedance.sdk.xbridge.cn.registry.core.BridgeCallContext
import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod
import com.bytedance.sdk.xbridge.cn.registry.core.ModelClassResolver
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.CompletionBlock
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseModel
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseResultModel
import com.bytedance.sdk.xbridge.cn.registry.core.utils.ModelCreator
import org.json.JSONObject

/**
 * An IDL bridge method: the call's params come in as the model [P], the answer goes out through
 * a [CompletionBlock] of [R] as {code, msg, data}. Code 1 is success.
 */
abstract class XBridgeMethodBase<P : XBaseParamModel, R : XBaseResultModel> : IDLXBridgeMethod {

    abstract fun handle(bridgeContext: BridgeCallContext, params: P, callback: CompletionBlock<R>)

    @Suppress("UNCHECKED_CAST")
    override fun realHandle(params: Map<String, Any?>, callback: IDLXBridgeMethod.Callback, bridgeContext: BridgeCallContext) {
        // When no type argument of the superclasses is a param model, this falls back to
        // XBaseParamModel, so the proxy is still built but its only method is toJSON.
        val paramClass = (ModelClassResolver.get(javaClass) ?: XBaseParamModel::class.java) as Class<P>
        // Copying into a HashMap keeps the model's setters from writing into the caller's map.
        val model = ModelCreator.createModel(paramClass, HashMap(params))
        handle(bridgeContext, model, object : CompletionBlock<R> {
            override fun onSuccess(result: R, msg: String) {
                callback.invoke(response(CODE_SUCCESS, msg, ModelCreator.toMap(result)))
            }

            override fun onFailure(code: Int, msg: String, data: R?) {
                // When data is null, toMap returns null and response puts an empty map under data.
                callback.invoke(response(code, msg, ModelCreator.toMap(data)))
            }
        })
    }

    fun modelToJson(model: XBaseModel): JSONObject = ModelCreator.toJson(model)

    companion object {
        const val CODE_SUCCESS = 1

        fun response(code: Int, msg: String, data: Map<String, Any?>?): Map<String, Any?> =
            linkedMapOf("code" to code, "msg" to msg, "data" to (data ?: emptyMap<String, Any?>()))
    }
}
