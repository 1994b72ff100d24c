package com.bytedance.sdk.xbridge.cn.host

import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod

interface MethodLookup {
    
    /**
     * Null for a method the container does not know.
     */
    fun lookupMethod(namespace: String, name: String): IDLXBridgeMethod?
}
