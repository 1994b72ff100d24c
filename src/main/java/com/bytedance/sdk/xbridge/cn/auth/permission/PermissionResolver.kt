/*
 * Turns a page URL into the access level and method allow/deny sets that apply to it. The URL is
 * cut down to scheme, authority and path, and every rule whose regex matches it is merged into one
 * PermissionRule, kept in an LRU cache that both lookups share. getPermissionRule checks only the
 * rules filed under the URL's root domain, while getPermissionRuleFromAll scans every group and
 * caches under an "all:" key prefix. setConfig also clears the cache.
 */
package com.bytedance.sdk.xbridge.cn.auth.permission

import android.net.Uri
import android.text.TextUtils
import android.util.LruCache
import com.bytedance.sdk.xbridge.cn.auth.AuthAccessParser
import com.bytedance.sdk.xbridge.cn.auth.bean.AuthConfigV1Bean
import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod
import java.util.regex.Pattern

/**
 * 权限解析器
 * 负责解析权限配置和计算权限规则
 */
class PermissionResolver(
    private val namespace: String,
    maxCacheSize: Int,
    configMap: Map<String, List<AuthConfigV1Bean>>
) {
    
    private var config: Map<String, List<AuthConfigV1Bean>> = emptyMap()
    private var ruleCache: LruCache<String, PermissionRule>? = null
    
    init {
        // LruCache rejects a non-positive size, so the cache falls back to 32 entries.
        ruleCache = LruCache(if (maxCacheSize > 0) maxCacheSize else 32)
        config = configMap
    }
    
    /**
     * 设置权限配置
     */
    fun setConfig(config: Map<String, List<AuthConfigV1Bean>>) {
        this.config = config
        // Cached rules were merged from the old config and would otherwise keep being returned.
        ruleCache?.evictAll()
    }
    
    /**
     * 获取权限规则（只匹配同根域配置）
     */
    fun getPermissionRule(rawUrl: String): PermissionRule {
        val uri = Uri.parse(rawUrl)
        val scheme = uri.scheme
        val authority = uri.authority
        val path = uri.path
        val builder = Uri.Builder().scheme(scheme).encodedAuthority(uri.encodedAuthority).path(path)
        val normalizedUrl = builder.toString()
        
        // URLs with no authority get PUBLIC and are not cached.
        if (authority.isNullOrEmpty()) {
            return PermissionRule(IDLXBridgeMethod.Access.PUBLIC)
        }
        
        // The cached instance itself is returned, so a caller's changes to it persist for later
        // lookups.
        ruleCache?.get(normalizedUrl)?.let { return it }
        
        return matchDomainRules(normalizedUrl)
    }

    /**
     * 获取权限规则（全局匹配，不区分根域）
     */
    fun getPermissionRuleFromAll(rawUrl: String): PermissionRule {
        val uri = Uri.parse(rawUrl)
        val scheme = uri.scheme
        val authority = uri.authority
        val path = uri.path
        val builder = Uri.Builder().scheme(scheme).encodedAuthority(uri.encodedAuthority).path(path)
        val normalizedUrl = builder.toString()
        
        if (authority.isNullOrEmpty()) {
            return PermissionRule(IDLXBridgeMethod.Access.PUBLIC)
        }
        
        ruleCache?.get("all:$normalizedUrl")?.let { return it }
        
        return matchAllRules(normalizedUrl)
    }
    
    /**
     * 匹配同根域规则
     */
    private fun matchDomainRules(url: String): PermissionRule {
        // Starts at PUBLIC; matching rules can only raise the level, and their method lists are
        // unioned.
        val finalRule = PermissionRule(IDLXBridgeMethod.Access.PUBLIC)
        val uri = Uri.parse(url)
        val scheme = uri.scheme
        val authority = uri.authority
        val rootDomain = extractRootDomain(uri.host)
        
        if (TextUtils.isEmpty(scheme) || TextUtils.isEmpty(authority) || rootDomain == null) {
            ruleCache?.put(url, finalRule)
            return finalRule
        }
        
        val rules = getDomainRules(rootDomain) ?: emptyList()
        
        for (rule in rules) {
            // Rules without a pattern are skipped; every matching rule contributes, not just the
            // first.
            if (matchesPattern(url, rule.pattern ?: continue)) {
                val access = AuthAccessParser.parseAccess(rule.access?.value)
                // Keeps the highest level in Access's compareTo order, so rule order doesn't
                // change the final level.
                if (access >= finalRule.access) {
                    finalRule.access = access
                }
                
                // The sets collapse names that several rules list, and a name can land in both
                // sets.
                finalRule.includedMethods.addAll(rule.includedMethods.orEmpty())
                finalRule.excludedMethods.addAll(rule.excludedMethods.orEmpty())
            }
        }
        
        ruleCache?.put(url, finalRule)
        return finalRule
    }

    /**
     * 匹配所有规则（不区分根域）
     */
    private fun matchAllRules(url: String): PermissionRule {
        val finalRule = PermissionRule(IDLXBridgeMethod.Access.PUBLIC)
        val uri = Uri.parse(url)
        val scheme = uri.scheme
        val authority = uri.authority
        // Passes the authority, not the host, so "a.example.com:8080" yields "example.com:8080";
        // the value only gates the scan, which ignores domain groups.
        val rootDomain = extractRootDomain(authority)
        
        if (TextUtils.isEmpty(scheme) || TextUtils.isEmpty(authority) || rootDomain == null) {
            ruleCache?.put("all:$url", finalRule)
            return finalRule
        }
        
        val allRules = config.values.flatten()
        
        for (rule in allRules) {
            if (matchesPattern(url, rule.pattern ?: continue)) {
                val access = AuthAccessParser.parseAccess(rule.access?.value)
                if (access >= finalRule.access) {
                    finalRule.access = access
                }
                
                finalRule.includedMethods.addAll(rule.includedMethods.orEmpty())
                finalRule.excludedMethods.addAll(rule.excludedMethods.orEmpty())
            }
        }
        
        ruleCache?.put("all:$url", finalRule)
        return finalRule
    }
    
    /**
     * 提取根域名
     */
    private fun extractRootDomain(authority: String?): String? {
        // Keeps the last two dot-separated labels: "a.b.example.com" gives "example.com",
        // "example.com" is returned as is, and "localhost" gives null.
        authority ?: return null
        
        val parts = authority.split(".")
        if (parts.size < 2) {
            return null
        }
        
        return if (parts.size == 2) {
            authority
        } else {
            "${parts[parts.size - 2]}.${parts[parts.size - 1]}"
        }
    }
    
    /**
     * 获取域名规则
     */
    private fun getDomainRules(domain: String): List<AuthConfigV1Bean>? {
        return config[domain]
    }
    
    /**
     * 匹配模式
     */
    private fun matchesPattern(url: String, pattern: String): Boolean {
        try {
            val regex = Pattern.compile(pattern)
            val matcher = regex.matcher(url)
            return matcher.find()
        } catch (e: Throwable) {
            // A malformed pattern counts as no match instead of failing the lookup, and each call
            // compiles the pattern again.
            return false
        }
    }

    companion object
}
