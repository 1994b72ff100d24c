/*
 * Service contract for starting a code scan from a context, noting whether the request came from
 * web, and returning the result string through a callback.
 */
package com.bytedance.android.annie.service.scancode

import android.content.Context

import com.bytedance.android.annie.service.AnnieService

interface ScanCodeService : AnnieService {
    fun scan(context: Context, isFromWeb: Boolean, scanResultCallback: ScanResultCallback)

    interface ScanResultCallback {
        fun onResult(result: String)
    }
}
