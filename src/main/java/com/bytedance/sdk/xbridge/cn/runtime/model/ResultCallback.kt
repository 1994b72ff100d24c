/*
 * Receives a result as a single String through onResult.
 */
package com.bytedance.sdk.xbridge.cn.runtime.model

interface ResultCallback {
    fun onResult(result: String)
}
