/*
 * Abstract bridge method whose name is fixed as x.preloadResource and whose access field is set to
 * PRIVATE.
 */
package com.bytedance.sdk.xbridge.cn.registry.core

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.base.XBridgeBaseMethod

abstract class PreloadResourceMethod : XBridgeBaseMethod() {
    private val access: XBridgeMethod.Access = XBridgeMethod.Access.PRIVATE

    override fun getName() = "x.preloadResource"
}
