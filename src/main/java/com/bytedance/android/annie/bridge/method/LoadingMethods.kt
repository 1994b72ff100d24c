/*
 * Bridge methods that pass a container's loading view to Annie's LoadingService. Each method gets
 * its HybridFragment either directly or from a ContextRegistry, casts it to ContainerFragment to
 * fetch the loading view, and hands the view to the service with a Callback2. The result, code
 * Success with msg SUCCESS, is sent only when the service runs that callback, so the bridge call
 * stays pending until then.
 */
package com.bytedance.android.annie.bridge.method

import com.bytedance.android.annie.Annie
import com.bytedance.android.annie.api.container.HybridFragment
import com.bytedance.android.annie.bridge.method.abs.AbsShowLoadingMethod
import com.bytedance.android.annie.bridge.method.abs.ShowLoadingParamModel
import com.bytedance.android.annie.bridge.method.abs.ShowLoadingResultModel
import com.bytedance.android.annie.container.fragment.ContainerFragment
import com.bytedance.android.annie.service.ui.LoadingService
import com.bytedance.ies.bullet.core.context.ContextRegistry
import com.bytedance.ies.web.jsbridge2.BridgeContext
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod
import org.json.JSONObject

object LoadingMethods {

    class ShowLoadingMethod(var fragment: HybridFragment?) : AbsShowLoadingMethod<ShowLoadingParamModel, ShowLoadingResultModel>() {

        /**
         * If the registry holds no HybridFragment instance, fragment stays null and a later invoke
         * fails at the ContainerFragment cast.
         */
        constructor(providerFactory: ContextRegistry) : this(null) {
            //TODO 确定这里是否应该使用Optional类型或者KTX
            providerFactory.getInstance(HybridFragment::class.java)?.let {
                fragment = it
            }
        }

        override fun invoke(params: ShowLoadingParamModel, context: BridgeContext) {
            // fragment must be a ContainerFragment; null or any other HybridFragment makes this
            // cast throw before the service is reached.
            val loadingView = (fragment as ContainerFragment).getLoadingView()
            Annie.getService(LoadingService::class.java).showLoading(context.context, view = loadingView, params = params, callback = object : Callback2 {
                override fun execute() {
                    finishWithResult(ShowLoadingResultModel().apply {
                        code = ShowLoadingResultModel.Code.Success
                        msg = "SUCCESS"
                    })
                }
            })
        }

        /**
         * Termination triggers no cleanup and does not cancel the pending service callback.
         */
        override fun onTerminate() {
            //do nothing
        }
    }

    /**
     * Takes raw JSONObject params and finds its fragment the same way as ShowLoadingMethod.
     */
    class HideLoadingMethod(var fragment: HybridFragment?) : StatefulBridgeMethod<JSONObject, Any>() {

        constructor(providerFactory: ContextRegistry) : this(null) {
            //TODO 确定这里是否应该使用Optional类型或者KTX
            providerFactory.getInstance(HybridFragment::class.java)?.let {
                fragment = it
            }
        }

        override fun invoke(params: JSONObject, context: BridgeContext) {
            val loadingView = (fragment as ContainerFragment).getLoadingView()
            // The incoming params are not forwarded; the service receives a new empty JSONObject
            // instead.
            Annie.getService(LoadingService::class.java).showLoading(context.context, view =  loadingView, params = JSONObject(), callback = object : Callback2 {
                override fun execute() {
                    finishWithResult(ShowLoadingResultModel().apply {
                        code = ShowLoadingResultModel.Code.Success
                        msg = "SUCCESS"
                    })
                }
            })
        }

        override fun onTerminate() {
            //do nothing
        }
    }
}
