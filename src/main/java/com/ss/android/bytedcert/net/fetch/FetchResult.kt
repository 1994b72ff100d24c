/*
 * Wraps the outcome of a fetch in one of three shapes: a CertResult response, an error with a
 * message, or a bare message.
 */
package com.ss.android.bytedcert.net.fetch

import com.ss.android.cert.manager.model.response.CertResult

class FetchResult : BaseResult {
    var message: String? = null
        private set
    var error: Throwable? = null
        private set
    var response: CertResult? = null
        private set

    /**
     * Only this success constructor copies body and status from the response's bcResponse; the
     * failure constructors leave them unset.
     */
    constructor(response: CertResult, message: String?) {
        this.response = response
        body = response.bcResponse.body
        status = response.bcResponse.status
        this.message = message
        isSuccess = true
    }

    constructor(error: Throwable?, message: String?) {
        this.error = error
        this.message = message
        isSuccess = false
    }

    /**
     * A failure with neither error nor response, so both stay null.
     */
    constructor(exact_message: String?) {
        message = exact_message
        isSuccess = false
    }
}
