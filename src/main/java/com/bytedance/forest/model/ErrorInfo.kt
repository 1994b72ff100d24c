/*
 * A response's error: code 0 and null message until setError stores both together.
 */
package com.bytedance.forest.model

class ErrorInfo {
    var code = 0
        private set
    var message: String? = null
        private set

    fun setError(code: Int, message: String?) {
        this.code = code
        this.message = message
    }
}
