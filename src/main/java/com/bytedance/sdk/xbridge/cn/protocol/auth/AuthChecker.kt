/*
 * Declares a single check that takes one bridge call and the method it targets and returns an
 * authorization result.
 */
package com.bytedance.sdk.xbridge.cn.protocol.auth

import com.bytedance.sdk.xbridge.cn.auth.bean.AuthResult
import com.bytedance.sdk.xbridge.cn.protocol.call.BridgeCall
import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod

interface AuthChecker {
    fun checkAuth(context: BridgeCall<*>, method: IDLXBridgeMethod) : AuthResult
}
