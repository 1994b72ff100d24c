package com.bytedance.android.latch.internal.model

/**
 * A JS error
 * @param errMsg the error message
 */
class JsError(
    private val file: String,
    private val errMsg: String
) {

    /**
     * Only this string exposes file and errMsg; both fields are private.
     */
    override fun toString(): String {
        return "LatchJSError(file='$file', errMessage='$errMsg')"
    }

}
