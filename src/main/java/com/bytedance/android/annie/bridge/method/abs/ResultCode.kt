package com.bytedance.android.annie.bridge.method.abs

/**
 * A result code reported by a bridge method.
 */
interface ResultCode {
    /**
     * Implemented by result enums such as StopSpeechRecognitionResultModel.Code through their
     * value property.
     */
    val code: Int
}
