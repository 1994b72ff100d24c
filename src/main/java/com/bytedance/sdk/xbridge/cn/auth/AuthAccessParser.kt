package com.bytedance.sdk.xbridge.cn.auth

import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod

object AuthAccessParser {
    /**
     * "public", "private", "protected" (or "protect") and "secure", any case; anything else is
     * PRIVATE.
     */
    @JvmStatic
    fun parseAccess(value: String?): IDLXBridgeMethod.Access = when (value?.lowercase()) {
        "public" -> IDLXBridgeMethod.Access.PUBLIC
        "protect", "protected" -> IDLXBridgeMethod.Access.PROTECT
        "secure" -> IDLXBridgeMethod.Access.SECURE
        else -> IDLXBridgeMethod.Access.PRIVATE
    }
}
