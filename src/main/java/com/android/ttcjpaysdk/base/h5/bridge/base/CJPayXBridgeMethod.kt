package com.android.ttcjpaysdk.base.h5.bridge.base

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.sdk.xbridge.cn.protocol.StatefulMethod

/**
 * Each subclass below overrides methodName() to return its own fixed name.
 */
abstract class CJPayXBridgeMethod : XBridgeMethod, StatefulMethod {
    abstract fun methodName(): String

    override fun getName(): String = methodName()

    override fun release() {}

    companion object
}
