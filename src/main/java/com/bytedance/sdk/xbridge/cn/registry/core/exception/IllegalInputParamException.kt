package com.bytedance.sdk.xbridge.cn.registry.core.exception

/**
 * A param of the page's call is missing, of the wrong type or not among the allowed values.
 */
class IllegalInputParamException(message: String) : IllegalArgumentException(message)
