package com.bytedance.sdk.xbridge.cn.host

import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod

interface MethodLookup {
    
    /**
     * The return type is non-null, so an implementation cannot report an unknown method by
     * returning null.
     */
    fun lookupMethod(namespace: String, name: String): IDLXBridgeMethod
}
