/*
 * Routes a bridge call to a WebDispatcher supplied by the subclass and turns what it writes into
 * the callback payload. invokeWithCallback packs the params and method name into a UrlBuilder and
 * dispatches it into an empty JSONObject. It then copies the builder's needCallback flag back onto
 * this method. If the container's kit view is Lynx, the result is rewrapped in a callback
 * envelope; otherwise it is passed through unchanged. The dispatcher is created on the first call
 * and reused afterwards.
 */
package com.bytedance.android.annie.xbridge.mix

import android.util.Log
import com.bytedance.ies.bullet.core.container.IBulletContainer
import com.bytedance.ies.bullet.core.context.ContextRegistry
import com.bytedance.ies.bullet.service.base.utils.KitType
import com.bytedance.ies.web.bridge.UrlBuilder
import com.bytedance.ies.web.bridge.WebDispatcher
import com.bytedance.sdk.xbridge.cn.protocol.StatefulMethod
import org.json.JSONObject

/**
 * java 方法调用 annie  使用dispatcher
 */
abstract class IJavaMethod2Annie(contextProviderFactory: ContextRegistry) :
    BaseBridgeMethod(contextProviderFactory), StatefulMethod {
    private var dispatcher: WebDispatcher? = null
    init {
        // Starts as true; each dispatch then overwrites the flag with urlBuilder.needCallback.
        setNeedCallback(true)
    }


    override fun invokeWithCallback(
        params: JSONObject,
        iReturn: BridgeResultCallback
    ) {
        val result = JSONObject()
        val urlBuilder = UrlBuilder().also { builder ->
            builder.params = params
            builder.methodName = name
        }
        // A bound reference, so both branches below report through iReturn.onSuccess.
        val complete = iReturn::onSuccess;
        if (dispatcher == null) {
            // If createDispatcher returns null, the !! below throws and the catch reports error
            // -1.
            dispatcher = createDispatcher(contextProviderFactory)
        }
        try {

            dispatcher!!.dispatch(urlBuilder, result)
            setNeedCallback(urlBuilder.needCallback)
            // lynx需要做一次json的转换
            val kitContainerApi: IBulletContainer? = getBulletContainer()
            var kitView = kitContainerApi?.kitView
            val kitType = kitView?.getKitType()
            if (kitType == KitType.LYNX) {
                Log.i("DEV_TEST","kitType = lynx")
                // Example: {"code":1,"__callback_id":"7","x":2} becomes
                // {"data":{"__callback_id":"7","x":2},"__msg_type":"callback","eventId":7,"__callback_id":"0","code":1},
                // and any "__data" key is removed from the inner object.
                val code=result.remove("code")
                result.remove("__data")
                val dataWrapper=JSONObject()
                dataWrapper.put("data",result)
                dataWrapper.put("__msg_type","callback")
                val eventId=result.optString("__callback_id","0")
                // A missing id yields 0, while a non-numeric id makes toLong throw, which lands in
                // the catch below.
                dataWrapper.put("eventId",eventId.toLong())
                dataWrapper.put("__callback_id","0")
                dataWrapper.put("code",code)
                complete(dataWrapper)
            }else{
                //如果不是lynx，直接回调
                Log.i("DEV_TEST","kitType != lynx")
                Log.i("DEV_TEST","kitContainerApi = ${getBulletContainer()}")
                Log.i("DEV_TEST","kitContainerApi.kitView = ${getBulletContainer()?.kitView}")
                complete(result)
            }

        } catch (e: Exception) {
            // Any exception, from dispatch or from building the envelope, is reported as code -1
            // with a fixed message.
            iReturn.onError(-1, "[IJavaMethod2Bullet]: 发生了异常")
        }
    }


    override fun release() {
    }

    abstract fun createDispatcher(contextProviderFactory: ContextRegistry): WebDispatcher?

}
