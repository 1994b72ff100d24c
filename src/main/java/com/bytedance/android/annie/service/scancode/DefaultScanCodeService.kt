/*
 * Fallback scanner that opens nothing: each scan call immediately passes a fixed text to the
 * result callback.
 */
package com.bytedance.android.annie.service.scancode

import android.content.Context

class DefaultScanCodeService : ScanCodeService {
    override fun scan(context: Context, isFromWeb: Boolean, scanResultCallback: ScanCodeService.ScanResultCallback) {
        scanResultCallback.onResult("DefaultScanCodeService默认返回")
    }
}
