/*
 * Builds a StopSpeechRecognitionMethod with no arguments, while the "startSpeechRecognition"
 * handler is built per call with the bridge host.
 */
package com.bytedance.android.annie.bridge.method

import com.bytedance.android.annie.bridge.method.asr.StopSpeechRecognitionMethod
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod

object StopSpeechRecognitionMethodFactory : StatefulBridgeMethod.Factory {
    override fun create(): StatefulBridgeMethod<Any, Any> {
        return StopSpeechRecognitionMethod() as StatefulBridgeMethod<Any, Any>
    }
}
