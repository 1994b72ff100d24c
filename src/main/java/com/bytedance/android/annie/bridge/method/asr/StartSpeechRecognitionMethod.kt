/*
 * Runs the start-speech-recognition bridge call. It validates the request and hands the call to
 * AsrCore only when every check passes, registering itself as the state listener. The checks run
 * in a fixed order: app key, numeric ranges, microphone permission, then network. The first
 * failure finishes the call with its code and returns. When all checks pass, the result is not
 * sent here but later from onStateChanged, once AsrCore reports whether setup worked.
 */
package com.bytedance.android.annie.bridge.method.asr

import android.Manifest
import android.content.Context
import com.bytedance.android.annie.bridge.BridgeHost
import com.bytedance.android.annie.bridge.method.permission.PermissionUtils
import com.bytedance.android.annie.log.AnnieLogger
import com.bytedance.android.annie.log.BaseLogModel
import com.bytedance.android.annie.log.LogLevel
import com.bytedance.android.live.browser.jsbridge.base.BaseStartSpeechRecognitionMethod
import com.bytedance.android.live.browser.jsbridge.base.SpeechRecognitionParams
import com.bytedance.android.live.browser.jsbridge.base.StartSpeechRecognitionResultModel
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.bullet.core.context.ContextRegistry
import com.bytedance.ies.web.jsbridge2.CallContext
import com.bytedance.ttnet.TTNetInit

class StartSpeechRecognitionMethod : BaseStartSpeechRecognitionMethod<SpeechRecognitionParams, StartSpeechRecognitionResultModel>, AsrCore.AsrStateListener {

    /**
     * Handed to AsrCore.obtain. It stays null if the ContextRegistry has no BridgeHost instance.
     */
    private var bridge: BridgeHost? = null

    constructor(bridge: BridgeHost?) : super() {
        this.bridge = bridge
    }

    /**
     * Callback from AsrCore after start. It turns the reported outcome into the bridge result, so
     * this is where a call that passed every check gets finished.
     */
    override fun onStateChanged(success: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>((if (success) 1 else 0).toByte()), this, changeQuickRedirect, false, 5563).isSupported) {
            return
        }
        val result = StartSpeechRecognitionResultModel()
        if (success) {
            result.setCode(StartSpeechRecognitionResultModel.Code.Success)
        } else {
            result.setCode(StartSpeechRecognitionResultModel.Code.Failed)
            result.setMsg("ASR setup failed")
        }
        finishWithResult(result)
    }

    override fun invoke(params: SpeechRecognitionParams, context: CallContext) {
        startRecognition(params, context)
    }

    fun startRecognition(params: SpeechRecognitionParams, bridgeContext: CallContext) {
        if (PatchProxy.proxy(arrayOf<Any?>(params, bridgeContext), this, changeQuickRedirect, false, 5564).isSupported) {
            return
        }
        val result = StartSpeechRecognitionResultModel()

        // An app key that is null or empty is rejected first, before any other check runs.
        if (!isValidAppKey(params)) {
            result.setCode(StartSpeechRecognitionResultModel.Code.InvalidParameter)
            result.setMsg("invalid appKey")
            finishWithResult(result)
            return
        }

        // 参数范围校验
        if (!areParamsValid(params)) {
            // No message is set for this failure, unlike the app-key and network cases.
            result.setCode(StartSpeechRecognitionResultModel.Code.InvalidParameter)
            finishWithResult(result)
            return
        }

        // This Context from the call context is what the permission lookup below checks.
        val activity = bridgeContext.context

        // 未授权校验
        if (!hasRecordAudioPermission(activity)) {
            // A missing RECORD_AUDIO permission ends the call here; this method does not request
            // the permission.
            result.setCode(StartSpeechRecognitionResultModel.Code.UnauthorizedAccess)
            finishWithResult(result)
            return
        }

        // 网络不可用校验
        if (!isNetworkAvailable()) {
            result.setCode(StartSpeechRecognitionResultModel.Code.NetworkUnreachable)
            result.setMsg("Network unreachable")
            finishWithResult(result)
            return
        }

        // this is passed as the AsrStateListener, so onStateChanged later finishes the call.
        val asr = AsrCore.obtain(bridge, this, bridgeContext, params)
        asr?.start()
    }

    private fun isValidAppKey(params: SpeechRecognitionParams): Boolean {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(params), this, changeQuickRedirect, false, 5561)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        // 当前仅做非空校验
        if (params.getAppKey().isNullOrEmpty()) return false
        // An accepted key is logged at INFO level under the method name before true is returned.
        AnnieLogger.log(
            BaseLogModel(
                "StartSpeechRecognitionMethod",
                LogLevel.INFO,
                null,
                "StartSpeechRecognitionMethod: " + params.getAppKey()
            )
        )
        return true
    }

    private fun areParamsValid(params: SpeechRecognitionParams): Boolean {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(params), this, changeQuickRedirect, false, 5566)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        // Each limit may be omitted; only a present value of zero or below fails. For example,
        // sentenceMaxSeconds 0 or eosSilenceTimeout -1 rejects the call, while null for all three
        // passes.
        val max = params.getSentenceMaxSeconds()
        if (max != null && max <= 0) return false
        val eos = params.getEosSilenceTimeout()
        if (eos != null && eos <= 0) return false
        val sos = params.getSosSilenceTimeout()
        if (sos != null && sos <= 0) return false
        return true
    }

    private fun hasRecordAudioPermission(context: Context): Boolean {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(context), this, changeQuickRedirect, false, 5562)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        return PermissionUtils.isPermissionGranted(context, Manifest.permission.RECORD_AUDIO)
    }

    private fun isNetworkAvailable(): Boolean {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 5565)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        // Only a connection type above 1 counts as usable, so a value of 0 or 1 ends the call with
        // NetworkUnreachable.
        val type = TTNetInit.getEffectiveConnectionType()
        return type > 1
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Alternative constructor that takes the BridgeHost from the registry. If getInstance returns
     * null, the bridge field is left null.
     */
    constructor(contextProviderFactory: ContextRegistry) : super() {
        contextProviderFactory.getInstance(BridgeHost::class.java)?.let {
            this.bridge = it
        }
    }
}
