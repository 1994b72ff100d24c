/*
 * Handles the stop-speech-recognition bridge call. It asks AsrCore for the recognizer found for
 * this call context, stops it if one exists, and always finishes with a Success result.
 */
package com.bytedance.android.annie.bridge.method.asr

import com.bytedance.android.annie.bridge.method.abs.AbsStopSpeechRecognitionMethod
import com.bytedance.android.annie.bridge.method.abs.StopSpeechRecognitionResultModel
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.web.jsbridge2.CallContext
import com.google.gson.JsonObject

class StopSpeechRecognitionMethod : AbsStopSpeechRecognitionMethod<JsonObject, StopSpeechRecognitionResultModel>() {

    override fun invoke(params: JsonObject, context: CallContext) {
        stopRecognition(params, context)
    }

    fun stopRecognition(params: JsonObject, bridgeContext: CallContext) {
        if (PatchProxy.proxy(arrayOf<Any?>(params, bridgeContext), this, changeQuickRedirect, false, 5567).isSupported) {
            return
        }
        // find may return null; in that case stop is skipped, but Success is still reported below.
        AsrCore.find(bridgeContext)?.stop()
        val model = StopSpeechRecognitionResultModel()
        model.code = StopSpeechRecognitionResultModel.Code.Success
        this.finishWithResult(model)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
