/*
 * Reports the outcome of a dial request as either a success or an error message.
 */
package com.bytedance.android.annie.service.dial

interface DialCallback {
    fun onSuccess()
    fun onError(msg: String?)
}
