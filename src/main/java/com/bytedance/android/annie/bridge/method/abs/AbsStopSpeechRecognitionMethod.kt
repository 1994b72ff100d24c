package com.bytedance.android.annie.bridge.method.abs

import com.bytedance.ies.web.jsbridge2.PermissionGroup
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod
import com.google.gson.JsonObject

/**
 * Base for "stopSpeechRecognition" in the PRIVATE group; it takes raw JsonObject params and
 * answers with StopSpeechRecognitionResultModel codes.
 */
abstract class AbsStopSpeechRecognitionMethod<P : JsonObject, R: StopSpeechRecognitionResultModel> : StatefulBridgeMethod<P, R>() {
    private val methodName = "stopSpeechRecognition"
    override val permissionGroup: PermissionGroup = PermissionGroup.PRIVATE
    override fun onTerminate() {
    }
}
