package com.android.ttcjpaysdk.base.h5.bridge.base

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.sdk.xbridge.cn.protocol.StatefulMethod

/**
 * Each subclass below overrides a() to return its own fixed name.
 */
abstract class XBridgeMethod2 : XBridgeMethod, StatefulMethod {
    abstract fun a(): String

    override fun getName(): String = a()

    override fun release() {}

    companion object
}
