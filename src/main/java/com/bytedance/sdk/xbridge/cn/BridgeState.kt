/*
 * Holds bridge settings and collaborators. By default enabled is true, debug is false, logger is a
 * DefaultLogSink, and handler, dispatcher, protocolAdapter and engine are null. Every setter is
 * private, so code outside this class can read these values but cannot change them.
 */
package com.bytedance.sdk.xbridge.cn

import com.bytedance.sdk.xbridge.cn.engine.BridgeEngine
import com.bytedance.sdk.xbridge.cn.protocol.ProtocolAdapter
import com.bytedance.sdk.xbridge.cn.utils.DefaultLogSink
import com.bytedance.sdk.xbridge.cn.utils.MessageSink

class BridgeState {
    var enabled: Boolean = true
        private set

    var debug: Boolean = false
        private set

    var logger: MessageSink? = DefaultLogSink()
        private set

    var handler: BaseBridgeHandler? = null
        private set

    var dispatcher: BridgeInvoker? = null
        private set

    var protocolAdapter: ProtocolAdapter<Any, Any>? = null
        private set

    var engine: BridgeEngine? = null
        private set
}
