/*
 * Describes the settings that drive bridge authentication: enable flags, both global and per URL,
 * a domain and source, allowed and blocked host lists, a whitelist and a blacklist, an optional
 * permission callback, a permission config and a priority for each auth checker.
 */
package com.bytedance.ies.bullet.kit.web.jsbridge

import com.bytedance.ies.web.jsbridge2.IBridgePermissionConfigurator
import com.bytedance.sdk.xbridge.cn.protocol.auth.AuthChecker
import com.bytedance.sdk.xbridge.cn.protocol.auth.AuthPriority

/**
 * Bridge authentication configuration
 */
interface BridgeAuthConfig {
    
    /**
     * 检查权限回调接口
     */
    interface PermissionChecker {
        /**
         * The check is made by host alone; the overload below also takes the bridge method name,
         * so a decision can differ per method on the same host.
         */
        fun checkPermission(host: String): Boolean
        fun checkPermission(host: String, method: String): Boolean
    }
    
    /**
     * 是否启用认证
     */
    fun isEnabled(): Boolean?

    fun isEnabled(url: String): Boolean?

    val domain: String?
    val source: String?
    
    /**
     * 获取允许的域名列表
     */
    fun getAllowedHosts(): List<String>?
    
    /**
     * 获取禁止的域名列表
     */
    fun getBlockedHosts(): List<String>?

    val whitelist: List<String>?
    val blacklist: List<String>?
    val permissionChecker: PermissionChecker?
    val permissionConfig: IBridgePermissionConfigurator.PermissionConfig?
    val priorities: Map<AuthChecker?, AuthPriority?>
}
