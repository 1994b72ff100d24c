package com.bytedance.sdk.xbridge.cn.auth

import com.bytedance.sdk.xbridge.cn.auth.bean.AuthConfigV1Bean
import com.bytedance.sdk.xbridge.cn.auth.bean.AuthErrorCode
import com.bytedance.sdk.xbridge.cn.auth.bean.AuthResult
import com.bytedance.sdk.xbridge.cn.auth.bean.AuthSuccessCode
import com.bytedance.sdk.xbridge.cn.auth.bean.FeAuthConfigSource
import com.bytedance.sdk.xbridge.cn.auth.permission.PermissionResolver
import com.bytedance.sdk.xbridge.cn.protocol.call.BridgeCall
import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod

/**
 * The auth rules of one container: the page's URL gives a rule (PermissionResolver), and a method
 * runs when the rule's access reaches the method's, or when the rule lists it; a rule's excluded
 * methods never run. With auth switched off, or before any rules are set, every call passes.
 */
class BridgeAuthManager {
    var enabled: Boolean = true
    private var resolver: PermissionResolver? = null
    private var source: FeAuthConfigSource = FeAuthConfigSource.UN_KNOWN

    /**
     * Rules by root domain, e.g. "example.com" to its URL patterns.
     */
    fun setConfig(namespace: String, config: Map<String, List<AuthConfigV1Bean>>, source: FeAuthConfigSource = FeAuthConfigSource.LOCAL) {
        resolver = PermissionResolver(namespace, 32, config)
        this.source = source
    }

    fun auth(url: String, method: IDLXBridgeMethod): AuthResult {
        if (!enabled) return AuthResult(true, successCode = AuthSuccessCode.PASSED)
        val rule = resolver?.getPermissionRule(url) ?: return AuthResult(true, successCode = AuthSuccessCode.PASSED)
        val result = when {
            rule.excludedMethods.contains(method.name) -> AuthResult(false, errorCode = AuthErrorCode.METHOD_NOT_ALLOWED)
            rule.includedMethods.contains(method.name) || rule.access >= method.access ->
                AuthResult(true, successCode = AuthSuccessCode.PASSED)
            else -> AuthResult(false, errorCode = AuthErrorCode.ACCESS_DENIED)
        }
        result.configSource = source
        return result
    }
}

/**
 * Checks a call against a [BridgeAuthManager] with the page's URL.
 */
class BridgeAuthenticator(private val manager: BridgeAuthManager) : com.bytedance.sdk.xbridge.cn.protocol.auth.AuthChecker {
    override fun checkAuth(context: BridgeCall<*>, method: IDLXBridgeMethod): AuthResult =
        manager.auth(context.sourceUrl.ifEmpty { context.bridgeName }, method)
}
