/*
 * Declares a stateful JS bridge method base whose parameter and result types are tied to the
 * speech recognition models and which is restricted to the private permission group.
 */
package com.bytedance.android.live.browser.jsbridge.base

import com.bytedance.ies.web.jsbridge2.PermissionGroup
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod

abstract class BaseStartSpeechRecognitionMethod<P : SpeechRecognitionParams, R : StartSpeechRecognitionResultModel> :
    StatefulBridgeMethod<P, R>() {
    private val methodName: String = "startSpeechRecognition"

    override val permissionGroup: PermissionGroup get() {
        return PermissionGroup.PRIVATE
    }

    /**
     * Nothing is released when the bridge terminates.
     */
    override fun onTerminate() {

    }
}
