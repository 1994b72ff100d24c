package com.android.ttcjpaysdk.base.h5.bridge.base

import com.bytedance.ies.xbridge.b.a_2
import com.bytedance.sdk.xbridge.cn.protocol.j

/**
 * Each subclass below overrides a() to return its own fixed name.
 */
abstract class XBridgeMethod2 : a_2(), j {
    companion object
}
