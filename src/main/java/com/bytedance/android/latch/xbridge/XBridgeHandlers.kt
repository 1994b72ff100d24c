/*
 * Declares the handler contract for bridge calls: each call hands over a method name, a parameter
 * map and a result callback, all nullable.
 */
package com.bytedance.android.latch.xbridge

import com.bytedance.android.latch.tracker.DefaultLatchTracker
import com.zenlafen.react.bridge.ReadableMap

class XBridgeHandlers : DefaultLatchTracker() {
    interface JsBridgeCallHandler {
        fun handle(
            methodName: String?,
            params: ReadableMap?,
            callResultCallback: CallResultCallback?
        )

        interface CallResultCallback
    }
}
