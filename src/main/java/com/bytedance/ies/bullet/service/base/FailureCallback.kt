/*
 * Failure listener: a bare message, or a pool result with an optional message.
 */
package com.bytedance.ies.bullet.service.base

interface FailureCallback {
    fun onError(message: String)

    fun onFailed(result: PoolResult, message: String? = null)
}
