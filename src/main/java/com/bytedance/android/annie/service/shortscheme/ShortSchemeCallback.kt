/*
 * Callback that receives an error code and message when a short-scheme redirect fails.
 */
package com.bytedance.android.annie.service.shortscheme

interface ShortSchemeCallback {
    fun onError(code: Int, msg: String)
}
