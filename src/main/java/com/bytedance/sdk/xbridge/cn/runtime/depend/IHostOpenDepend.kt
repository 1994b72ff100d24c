package com.bytedance.sdk.xbridge.cn.runtime.depend

import com.bytedance.sdk.xbridge.cn.registry.core.BridgeCallContext

/**
 * The host app's QR code scanner.
 */
interface IHostOpenDepend {
    fun scanCode(bridgeContext: BridgeCallContext?, useFrontCamera: Boolean, useNativeScan: Boolean?, scanResultCallback: ScanResultCallback)

    /** The scan's answer: the code's text (onResult), or why there is none (onFailure). */
    interface ScanResultCallback {
        fun onResult(result: String)

        fun onFailure(msg: String)
    }
}
