package com.bytedance.sdk.xbridge.cn.protocol

/**
 * A platform's converter and its error answers.
 */
abstract class BridgeResultFactory {
    abstract val protocol: ParamConverter

    abstract fun createErrorObject(code: Int, message: String): Any
}
