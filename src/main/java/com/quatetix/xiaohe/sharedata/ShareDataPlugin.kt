/*
 * Bridges native callers and Dart over the aurora_flutter_share_data_lynx channel. Attaching to an
 * engine opens the channel, stores it in a static field and answers getPlatformVersion. The
 * companion helpers then send get, set and remove share-data calls, and host-method calls, to Dart
 * through that stored channel. Each helper wraps its String callback in ShareDataResult. Until an
 * engine attaches, the helpers do nothing and never call back.
 */
package com.quatetix.xiaohe.sharedata

import android.os.Build
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class ShareDataPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {

    /**
     * This is lateinit, so detaching before a completed attach throws on access.
     */
    private lateinit var channel: MethodChannel


    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        if (PatchProxy.proxy(
                arrayOf<Any>(flutterPluginBinding),
                this,
                changeQuickRedirect,
                false,
                4356
            ).isSupported
        ) {
            return
        }
        channel = MethodChannel(
            flutterPluginBinding.binaryMessenger,
            "aurora_flutter_share_data_lynx"
        )
        // Each attach overwrites the static copy and detach does not clear it, so the helpers
        // always target the channel of the most recent attach.
        sharedChannel = channel
        channel.setMethodCallHandler(this)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (PatchProxy.proxy(arrayOf<Any>(call, result), this, changeQuickRedirect, false, 4355).isSupported) {
            return
        }
        // The reply joins the literal word Android and the device's release string with a space.
        if (call.method == "getPlatformVersion") {
            result.success("Android ${Build.VERSION.RELEASE}")
        } else {
            result.notImplemented()
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        if (PatchProxy.proxy(arrayOf<Any>(binding), this, changeQuickRedirect, false, 4354).isSupported) {
            return
        }
        channel.setMethodCallHandler(null)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Null until the first attach. Each helper checks it with ?.let, so calls made earlier are
         * dropped and their callbacks never run.
         */
        private var sharedChannel: MethodChannel? = null

        fun getShareData(dataKey: String, callback: (String) -> Unit) {
            if (PatchProxy.proxy(
                    arrayOf<Any>(dataKey, callback),
                    this,
                    changeQuickRedirect,
                    false,
                    4351
                ).isSupported
            ) {
                return
            }
            // invokeMethod is asynchronous: the callback runs later, when Dart replies. Flutter
            // expects invokeMethod on the main thread.
            sharedChannel?.let {
                it.invokeMethod("get_share_data", dataKey, ShareDataResult(callback))
            }
        }

        /**
         * The arguments go as a map, so the Dart handler must read them by the keys dataKey and
         * stringContent.
         */
        fun setShareData(dataKey: String, stringContent: String, callback: (String) -> Unit) {
            if (PatchProxy.proxy(
                    arrayOf<Any>(dataKey, stringContent, callback),
                    this,
                    changeQuickRedirect,
                    false,
                    4350
                ).isSupported
            ) {
                return
            }
            sharedChannel?.let {
                it.invokeMethod(
                    "set_share_data",
                    mapOf("dataKey" to dataKey, "stringContent" to stringContent),
                    ShareDataResult(callback)
                )
            }
        }

        /**
         * Like getShareData, the bare key is the whole argument, and the reply reaches the
         * callback as its toString text.
         */
        fun removeShareData(dataKey: String, callback: (String) -> Unit) {
            if (PatchProxy.proxy(
                    arrayOf<Any>(dataKey, callback),
                    this,
                    changeQuickRedirect,
                    false,
                    4352
                ).isSupported
            ) {
                return
            }
            sharedChannel?.let {
                it.invokeMethod("remove_share_data", dataKey, ShareDataResult(callback))
            }
        }

        /**
         * params passes through as an opaque string beside methodName, and this side neither
         * parses it nor checks the name. If Dart answers notImplemented, the callback receives the
         * string null.
         */
        fun callHostMethod(methodName: String, params: String, callback: (String) -> Unit) {
            if (PatchProxy.proxy(
                    arrayOf<Any>(methodName, params, callback),
                    this,
                    changeQuickRedirect,
                    false,
                    4353
                ).isSupported
            ) {
                return
            }
            sharedChannel?.let {
                it.invokeMethod(
                    "call_host_method",
                    mapOf("methodName" to methodName, "params" to params),
                    ShareDataResult(callback)
                )
            }
        }
    }
}
