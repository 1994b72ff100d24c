/*
 * Reports one failure to a ResponseCallback when run, building a Throwable from the message if
 * none was given and swallowing anything onError throws.
 */
package com.bytedance.android.annie.service.network

class ErrorCallbackRunnable(
    private val callback: ResponseCallback,
    private val code: Int?,
    private val error: Throwable?,
    private val message: String,
    private val errorCode: Int
) : Runnable {
    override fun run() {
        runCatching {
            callback.onError(
                    code,
                    error ?: Throwable(message),
                    errorCode)
        }
    }
}
