/*
 * Answers Flutter calls on the encrypt_plugin channel. getResult returns the key config JSON once
 * the plugin is ready; otherwise its reply is parked until sendResult delivers a JSON string.
 * isColdLaunch returns App.isFlagEnabled(). The ready flag and the parked replies live in the
 * companion object, so every plugin instance shares them.
 */
package com.quatetix.xiaohe.app_doctor.channel

import com.quatetix.xiaohe.app_doctor.App
import encrypt.EncryptKeyStore
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

class FlutterEncryptPlugin : FlutterPlugin, MethodCallHandler {
    /**
     * Assigned in onAttachedToEngine, which must run before onDetachedFromEngine.
     */
    private lateinit var channel: MethodChannel

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "encrypt_plugin")
        channel.setMethodCallHandler(this)
    }

    override fun onDetachedFromEngine(binding: FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
    }

    override fun onMethodCall(
        call: MethodCall,
        result: Result
    ) {
        if (call.method == "getResult") {
            // Before ready, the call is answered later through sendResult; a later call keeps
            // the stored one waiting as well.
            if (ready) {
                result.success(EncryptKeyStore.keyConfigJson)
            } else {
                pendingResult?.let { waitingResults.add(it) }
                pendingResult = result
            }
        } else if (call.method == "isColdLaunch") {
            result.success(App.isFlagEnabled())
        } else {
            result.notImplemented()
        }
    }

    companion object {
        private var pendingResult: Result? = null
        /**
         * Holds earlier parked replies, moved here when a newer getResult arrives.
         */
        private val waitingResults = mutableListOf<Result>()
        private var ready = false

        /**
         * Only flips the flag; replies that are already parked still wait for sendResult.
         */
        fun setReady(ready: Boolean) {
            FlutterEncryptPlugin.ready = ready
        }

        @JvmStatic
        fun sendResult(json: String) {
            // Older parked replies are answered and cleared first, then the latest one, so all of
            // them receive the same json.
            waitingResults.forEach { it.success(json) }
            waitingResults.clear()
            pendingResult?.success(json)
        }
    }
}
