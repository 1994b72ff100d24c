/*
 * Handles a bridge call that starts identity certification. When CertConfigManager provides a
 * strategy, the code first runs that strategy's verify and cancelVerify stages through nested
 * callbacks, and only then starts the cert flow. startCertFlow turns the bridge params into a flat
 * string map and launches either a face-detect or a full-verify activity through CertSdk. The
 * activity's CertErrorInfo is converted by buildResult into a Result2 and sent to the
 * CompletionBlock. Every method first passes its arguments to PatchProxy with the shared
 * quickRedirect, and returns early if the proxy result reports isSupported.
 */
package com.ss.android.cert.manager.bridge

import android.text.TextUtils
import android.util.Log
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.sdk.xbridge.cn.registry.core.BridgeCallContext
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.CompletionBlock
import com.bytedance.sdk.xbridge.cn.registry.core.utils.ModelCreator
import com.bytedance.sdk.xbridge.cn.utils.JsonUtils
import com.ss.android.cert.manager.CertConfigManager
import com.ss.android.cert.manager.CertConfig
import com.ss.android.cert.manager.CertSdk
import com.ss.android.cert.manager.bridge.method.AbstractOpenByteCertMethod
import com.ss.android.cert.manager.callback.ActivityCallback
import com.ss.android.cert.manager.error.CertErrorInfo
import org.json.JSONObject

class OpenByteCertMethod : AbstractOpenByteCertMethod() {

    /**
     * The cert flow is reached only by a chain of steps. verify is skipped when the strategy is
     * already verifying, and cancelVerify is skipped when it is cancelable. The innermost check
     * then needs isVerifying and isCancelable both true; otherwise the call fails with code 0 and
     * "preload plugin fail". None of the callbacks reads its success or isCanceled arguments, so
     * only the strategy's own state decides the outcome.
     */
    override fun handle(bridgeContext: BridgeCallContext, params: Params, callback: CompletionBlock<Result2>) {
        if (PatchProxy.proxy(arrayOf(bridgeContext, params, callback), this, quickRedirect, false, 61427).isSupported) {
            return
        }
        val strategy = CertConfigManager.getInstance().getStrategy()
        Log.i("CertOpenByteCertMethod", "pluginParams = $strategy")
        // With no strategy configured, the plugin stages are bypassed and the flow starts at once.
        if (strategy != null) {
            // Both plugin stages must be ready before the cert flow starts
            val callback2 = object : CertConfig.CertStrategy.ResultCallback {
                override fun onResult(success: Boolean, isCanceled: Boolean) {
                    if (PatchProxy.proxy(arrayOf<Any>((if (success) 1 else 0).toByte(), (if (isCanceled) 1 else 0).toByte()), this, quickRedirect, false, 61425).isSupported) {
                        return
                    }
                    val callback2 = object : CertConfig.CertStrategy.ResultCallback {
                        override fun onResult(success: Boolean, isCanceled: Boolean) {
                            if (PatchProxy.proxy(arrayOf<Any>((if (success) 1 else 0).toByte(), (if (isCanceled) 1 else 0).toByte()), this, quickRedirect, false, 61424).isSupported) {
                                return
                            }
                            // Both flags are read again at this point because verify or
                            // cancelVerify may have changed them since the first check.
                            if (strategy.isVerifying() && strategy.isCancelable()) {
                                startCertFlow(bridgeContext, params, callback)
                            } else {
                                callback.onFailure(0, "preload plugin fail")
                            }
                        }
                    }
                    // A cancelable strategy goes straight to the final check. Any other strategy
                    // first runs cancelVerify, which must call callback2 for the flow to continue.
                    if (strategy.isCancelable()) {
                        callback2.onResult(true, false)
                    } else {
                        strategy.cancelVerify(callback2)
                    }
                }
            }
            // When already verifying, the first-stage callback is invoked synchronously on the
            // current thread.
            if (strategy.isVerifying()) {
                callback2.onResult(true, false)
            } else {
                strategy.verify(callback2)
            }
        } else {
            startCertFlow(bridgeContext, params, callback)
        }
    }

    /**
     * Without an owner activity nothing can be launched, so the caller gets onFailure with code 0.
     */
    private fun startCertFlow(bridgeContext: BridgeCallContext, params: Params, callback: CompletionBlock<Result2>) {
        if (PatchProxy.proxy(arrayOf(bridgeContext, params, callback), this, quickRedirect, false, 61429).isSupported) {
            return
        }
        val ownerActivity = bridgeContext.activity
        if (ownerActivity != null) {
            // The order of puts matters, because later keys overwrite earlier ones. An extraParams
            // entry named "scene" replaces params.scene. An extraParams "identity_name" is in turn
            // replaced by identityName when that is non-null.
            val verifyParams = mutableMapOf<String, String>().apply {
                put("scene", params.scene)
                params.flow ?.let { put("flow", it) }
                params.ticket ?.let { put("ticket", it) }
                params.certAppId ?.let { put("cert_app_id", it) }
                params.extraParams ?.let { extraParams ->
                    extraParams.keys.forEach { key ->
                        if (!TextUtils.isEmpty(key) && extraParams[key] != null) {
                            // Entries with empty keys or null values are dropped, and the rest are
                            // stringified; for example, the number 1 becomes "1".
                            put(key, extraParams[key].toString())
                        }
                    }
                }

                params.h5QueryParams ?.let { h5QueryParams ->
                    h5QueryParams.keys.forEach { key ->
                        if (!TextUtils.isEmpty(key) && h5QueryParams[key] != null) {
                            // Query keys are prefixed so they cannot collide with the plain keys;
                            // for example, key "a" becomes "h5-params-a".
                            put("h5-params-$key", h5QueryParams[key].toString())
                        }
                    }
                }

                params.identityName?.let { put("identity_name", it) }
                params.identityCode?.let { put("identity_code", it) }
            }
            val resultCallback = object : ActivityCallback {
                override fun onResult(certResult: CertErrorInfo?) {
                    if (PatchProxy.proxy(arrayOf(certResult), this, quickRedirect, false, 61426).isSupported) {
                        return
                    }
                    // A null result counts as a failure, not as a success with empty fields.
                    if (certResult == null) {
                        callback.onFailure(0, "certResult is null")
                    } else {
                        // Comparing with == true treats a null faceOnly as false.
                        callback.onSuccess(buildResult(certResult, params.faceOnly == true))
                    }
                    Log.d("CertOpenByteCertMethod", "callback onSuccess without crash")
                }
            }
            // Only an explicit faceOnly of true takes the detect path; null and false both take
            // the full-verify path.
            if (params.faceOnly == true) {
                CertSdk.getInstance().startActivityDetect(ownerActivity, verifyParams, resultCallback)
            } else {
                CertSdk.getInstance().startActivityVerify(ownerActivity, verifyParams, resultCallback)
            }
        } else {
            callback.onFailure(0, "bridgeContext.getOwnerActivity() return null")
        }
    }

    /**
     * The status fields are copied directly. extData is built from sdkData in face-only mode and
     * from extra otherwise. When parsing throws, the exception is printed and extData stays unset,
     * while the copied fields are still returned.
     */
    private fun buildResult(certResult: CertErrorInfo, faceOnly: Boolean): Result2 {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(certResult, (if (faceOnly) 1 else 0).toByte()), this, quickRedirect, false, 61430)
        if (proxyResult.isSupported) {
            return proxyResult.result as Result2
        }
        return ModelCreator.create(Result2::class.java).apply {
            errorCode = certResult.errorCode
            errorMsg = certResult.errorMsg
            ticket = certResult.ticket
            certStatus = certResult.certStatus
            manualStatus = certResult.manualStatus
            ageRange = certResult.ageRange
            if (faceOnly) {
                // An empty or null sdkData leaves extData unset.
                if (!TextUtils.isEmpty(certResult.sdkData)) {
                    try {
                        val jsonObject = JSONObject().apply {
                            put("sdk_data", certResult.sdkData)
                        }
                        // The resulting map holds the single key "sdk_data".
                        val jsonNotNullMap = JsonUtils.converter.jsonToMap(jsonObject)
                        val data = mutableMapOf<String, Any>()
                        // Null values are skipped because extData is typed Map<String, Any>, which
                        // has non-null values.
                        for (entry in jsonNotNullMap.entries) {
                            entry.value ?.let {
                                data[entry.key] = it
                            }
                        }
                        extData = data
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } else {
                try {
                    val jsonNotNullMap = JsonUtils.converter.jsonToMap(certResult.extra)
                    val data = mutableMapOf<String, Any>()
                    for (entry in jsonNotNullMap.entries) {
                        entry.value ?.let {
                            data[entry.key] = it
                        }
                    }
                    extData = data
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }
}
