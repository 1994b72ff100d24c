package com.bytedance.ies.xbridge.exception

/**
 * A bridge call that cannot run, with the code the page is answered with.
 */
class XBridgeException(val code: Int, message: String) : Exception(message)
