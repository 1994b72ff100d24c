/*
 * An internal runtime exception that carries an integer error code with its message. The named
 * codes sit in a -1000 group and a -2000 group. wrap returns a LatchException unchanged and turns
 * any other throwable into a native-error one, keeping the throwable as the cause.
 */
package com.bytedance.android.latch.internal.util

internal class LatchException(
        val code: Int,
        override val message: String,
        e: Throwable? = null
) : RuntimeException(message, e) {

    companion object {

        const val ERR_CODE_NATIVE_ERROR = -1000

        const val ERR_CODE_INIT_JS_NOT_FOUND = -1001

        const val ERR_CODE_PREFETCH_JS_NOT_FOUND = -1002

        const val ERR_CODE_SCRIPT_CONTENT_STILL_LOADING = -1003

        const val ERR_CODE_TEMPLATE_VERSION_NOT_MATCH = -1004

        const val ERR_CODE_PREFETCH_VERSION_NOT_MATCH = -2006

        const val ERR_CODE_PREFETCH_RULE_NOT_MATCH = -2007

        const val ERR_CODE_PREFETCH_NOT_INITIALIZE = -2002

        fun wrap(throwable: Throwable): LatchException {
            return if (throwable is LatchException) {
                throwable
            } else {
                // A throwable with a null message gets the fixed text "[unknown error]".
                LatchException(ERR_CODE_NATIVE_ERROR, throwable.message
                        ?: "[unknown error]", throwable)
            }
        }
    }
}
