/*
 * Passes a rendering request to PiaManager. It requires a non-blank url, decodes the optional
 * context JSON string into a map, and asks PiaManager for the resource with one consumer for
 * success and another for errors. The success consumer re-serialises the returned map with Gson
 * and reports success only when that holds a JSON object under "result". Otherwise, and on the
 * error callback, the call finishes with a failure. onTerminate disposes any held pia handle after
 * the base cleanup.
 */
package com.bytedance.android.annie.bridge.method

import com.bytedance.android.annie.bridge.method.abs.PiaRenderingExecuteMethod
import com.bytedance.android.annie.bridge.method.abs.PiaRenderingExecuteParamModel
import com.bytedance.android.annie.bridge.method.abs.PiaRenderingExecuteResultModel
import com.bytedance.android.annie.pia.PiaManager
import com.bytedance.android.annie.util.AnnieGsonHolder
import com.bytedance.ies.web.jsbridge2.CallContext
import com.bytedance.pia.core.api.bridge.PiaMethod
import com.bytedance.pia.core.api.utils.Consumer as IConsumer
import com.bytedance.pia.core.api.utils.Disposable as IReleasable

class PiaRenderingMethod : PiaRenderingExecuteMethod<PiaRenderingExecuteParamModel, PiaRenderingExecuteResultModel>() {

    private var piaInstance: IReleasable? = null

    override fun invoke(params: PiaRenderingExecuteParamModel, callContext: CallContext) {
        execute(params as PiaRenderingExecuteParamModel, callContext)
    }

    fun execute(params: PiaRenderingExecuteParamModel, callContext: CallContext) {
        val url = params.url
        if (url.isNullOrBlank()) {
            finishWithFailure(PiaMethod.Error("'url' can not be null!"))
            return
        }

        // A context string that fails to parse, or that is not a JSON object, yields null, and the
        // request goes ahead without context rather than failing.
        val context: Map<String, Any>? = try {
            params.context?.let {
                AnnieGsonHolder.plainGson.fromJson(it, Map::class.java) as? Map<String, Any>
            }
        } catch (e: Throwable) {
            null
        }

        PiaManager.requestResource(url,
            context,
            object : IConsumer<Map<String, Any?>> {
                override fun accept(t: Map<String, Any?>) {
                    val data = AnnieGsonHolder.plainGson.toJsonTree(t)
                    // For a map such as {result: {...}} the inner object becomes the data; a
                    // missing key, a non-object result, or a top level that is not an object all
                    // fall to the failure branch.
                    val result = data.takeIf {
                        it.isJsonObject
                    }?.asJsonObject?.get("result")
                    if (result?.isJsonObject == true) {
                        this@PiaRenderingMethod.finishWithResult(
                            PiaRenderingExecuteResultModel().also {
                                it.setCode(PiaRenderingExecuteResultModel.Code.Success)
                                it.setMsg("Success")
                                it.setData(PiaRenderingExecuteResultModel.PiaRenderingData().also {
                                    it.setResult(result.asJsonObject)
                                })
                            })
                    } else {
                        this@PiaRenderingMethod.finishWithFailure(
                            PiaMethod.Error("result is null!")
                        )
                    }

                }
            },
            object : IConsumer<PiaMethod.Error> {
                override fun accept(t: PiaMethod.Error) {
                    this@PiaRenderingMethod.finishWithFailure(t)
                }
            })
    }

    override fun onTerminate() {
        super.onTerminate()
        piaInstance?.dispose()
    }
}
