package com.bytedance.sdk.xbridge.cn.runtime.depend

import com.bytedance.sdk.xbridge.cn.registry.core.BridgeCallContext

/**
 * The host app's QR code scanner.
 */
interface IHostOpenDepend {
    fun scanCode(bridgeContext: BridgeCallContext?, useFrontCamera: Boolean, useNativeScan: Boolean?, scanResultCallback: d_2)

    /** The scan's answer: the code's text (a), or why there is none (b). */
    interface d_2 {
        fun a(result: String)

        fun b(msg: String)
    }
}
