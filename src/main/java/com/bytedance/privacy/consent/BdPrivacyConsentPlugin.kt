/*
 * Relays privacy-consent events from Dart over the bd_privacy_consent method channel to one
 * ConsentListener held in the companion object. Attaching to an engine creates the channel and
 * makes this plugin its handler, and detaching removes the handler. Consent is forwarded at most
 * once per process because the static consented flag is never reset, while argument changes are
 * forwarded on every call.
 */
package com.bytedance.privacy.consent

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class BdPrivacyConsentPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        private var listener: ConsentListener? = null
        private var consented: Boolean = false

        fun setListener(newListener: ConsentListener?) {
            if (PatchProxy.proxy(arrayOf<Any?>(newListener), this, changeQuickRedirect, false, 46799).isSupported) {
                return
            }
            listener = newListener
        }

        /**
         * Has the same effect as setListener but takes a non-null listener, so it cannot clear the
         * current one.
         */
        fun registerListener(l: ConsentListener) {
            if (PatchProxy.proxy(arrayOf<Any?>(l), this, changeQuickRedirect, false, 46798).isSupported) {
                return
            }

            setListener(l)
        }
    }

    private lateinit var channel: MethodChannel

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        if (PatchProxy.proxy(arrayOf<Any?>(flutterPluginBinding), this, changeQuickRedirect, false, 46804).isSupported) {
            return
        }

        // The channel name must match the one used on the Dart side.
        channel = MethodChannel(flutterPluginBinding.flutterEngine.dartExecutor as BinaryMessenger, "bd_privacy_consent")
        channel.setMethodCallHandler(this)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (PatchProxy.proxy(arrayOf<Any?>(call, result), this, changeQuickRedirect, false, 46803).isSupported) {
            return
        }

        // 只通知一次
        if ("onPrivacyConsented" == call.method) {
            // consented is set only after a listener has run, so a call that arrives before
            // registration is acknowledged without using up the single notification.
            if (!consented && listener != null) {
                listener?.onConsented(call.arguments as Map<String, Any?>?)
                consented = true
            }
            result.success(null)
        } else if ("onPrivacyConsentedArgumentsChanged" == call.method) {
            listener?.onArgumentsChanged(call.arguments as Map<String, Any?>?)
            result.success(null)
        } else {
            result.notImplemented()
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        if (PatchProxy.proxy(arrayOf<Any?>(binding), this, changeQuickRedirect, false, 46801).isSupported) {
            return
        }

        // The listener and consented flag are static and survive detaching, so once consent has
        // been delivered, a reattached engine will not trigger onConsented again.
        channel.setMethodCallHandler(null)
    }
}
