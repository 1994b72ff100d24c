/*
 * Result of stopping speech recognition: a Code enum and a message, both nullable and written
 * under "code" and "msg".
 */
package com.bytedance.android.annie.bridge.method.abs

import com.google.gson.annotations.SerializedName

class StopSpeechRecognitionResultModel: BaseResultModel {

    @SerializedName("code")
    var code: Code? = null

    @SerializedName("msg")
    var msg: String? = null

    /**
     * Each constant maps to its Int through code; for example, NO_PERMISSION gives -1.
     */
    enum class Code(val value: Int): ResultCode {
        Success(1),
        Failed(0),
        NO_PERMISSION(-1),
        NOT_REGISTER(-2);

        override val code: Int
            get() = value
    }
}
