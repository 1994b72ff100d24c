/*
 * Holds one parsed auth config: the check kind, exempt URLs, public key, access group, method
 * allow and deny lists, per-method call limits and a secure-auth version. Every field is optional;
 * all default to null except the version, which defaults to 0.
 */
package com.bytedance.sdk.xbridge.cn.auth.bean

/**
 * 授权配置数据类
 */
data class AuthConfigBean(
    /**
     * 端侧检查类型
     */
    val type: AuthConfigType? = null,

    /**
     * 免检域名列表
     */
    val safeUrls: MutableList<String>? = null,

    /**
     * 公钥配置
     */
    val publicKey: PublicKey2? = null,

    /**
     * 业务分组
     */
    val group: AuthBridgeAccess? = null,

    /**
     * 包含的方法名列表
     */
    val includedMethods: MutableList<String>? = null,

    /**
     * 排除的方法名列表
     */
    val excludedMethods: MutableList<String>? = null,

    /**
     * 方法调用频率限制配置
     */
    val methodCallLimits: Map<String, MethodCallLimitsBean>? = null,

    /**
     * 通信校验版本
     */
    val feSecureAuthVersion: Int = 0
) {
    /**
     * Replaces the generated text with snake_case field labels.
     */
    override fun toString(): String {
        return "AuthConfigBean(type=" + type + ", safe_urls=" + safeUrls + ", public_key=" + publicKey +
            ", group=" + group + ", included_methods=" + includedMethods + ", excluded_methods=" + excludedMethods +
            ", method_call_limits=" + methodCallLimits + ", fe_secure_auth_version=" + feSecureAuthVersion + ")"
    }
}
