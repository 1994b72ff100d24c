package com.bytedance.ies.xbridge.base

import com.bytedance.ies.xbridge.XBridgeMethod

/**
 * A legacy bridge method known by its name.
 */
abstract class XBridgeBaseMethod : XBridgeMethod
