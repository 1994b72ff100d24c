package com.bytedance.ies.xbridge.exception

/**
 * A legacy bridge call that cannot run.
 */
class XBridgeException(message: String) : Exception(message)
