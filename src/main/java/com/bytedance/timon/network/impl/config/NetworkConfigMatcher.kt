/*
 * Selects the first entry in a configuration list whose host and path rules accept a request. Each
 * entry's matchType decides whether host and path are compared literally or as regular
 * expressions. An empty host list accepts every host, and unknown match types never match.
 */
package com.bytedance.timon.network.impl.config

import com.bytedance.timon.foundation.ContextHolder
import com.bytedance.timon.network.api.model.BaseNetworkMatchConfig
import com.bytedance.timon.network.api.model.PathMatchType

/**
 * 功能说明：网络配置的匹配工具，根据请求 host、path 以及匹配模式，
 *          在配置列表中找到第一个命中的配置。
 * 具体实现：对每一类匹配类型使用不同的匹配逻辑（精确匹配或正则匹配），
 *          命中后返回对应的网络配置模型对象，未命中返回 null。
 */
object NetworkConfigMatcher {
    @JvmStatic
    fun findMatchingConfig(
        host: String,
        path: String,
        configs: List<BaseNetworkMatchConfig>,
    ): BaseNetworkMatchConfig? {
        // List order is priority: when two entries both match, the earlier one is returned.
        for (config in configs) {
            val matched = when (config.matchType) {
                // path 精确相等，且 host 在列表中（列表为空时不限制 host）
                PathMatchType.PathMatchTypeAllEqual ->
                    path == config.path && host.matchesList(config.hosts)

                // host 列表匹配 + path 正则
                PathMatchType.PathMatchTypePathReg ->
                    host.matchesList(config.hosts) && path.matchesRegex(config.path)

                // path 精确匹配 + host 命中列表中任一正则
                PathMatchType.PathMatchTypeHostReg ->
                    path == config.path && host.matchesRegexList(config.hosts)

                // host 命中列表中任一正则 + path 正则
                PathMatchType.PathMatchTypeHostPathReg ->
                    host.matchesRegexList(config.hosts) && path.matchesRegex(config.path)

                else -> false
            }
            if (matched) {
                return config
            }
        }
        return null
    }

    /**
     * 功能说明：判断当前值是否在列表中。
     * 具体实现：如果 matchValues 为空列表，或者 matchValues 包含 this，则认为匹配成功。
     */
    private fun String.matchesList(matchValues: List<String>): Boolean {
        // Example: hosts [] accepts "a.com", while hosts ["b.com"] rejects it.
        return matchValues.isEmpty() || this in matchValues
    }

    /**
     * 功能说明：判断当前值是否命中列表中的任一正则，列表为空时视为命中。
     */
    private fun String.matchesRegexList(regexes: List<String>): Boolean {
        return regexes.isEmpty() || regexes.any { matchesRegex(it) }
    }

    /**
     * 功能说明：使用正则表达式匹配当前 path 或 host。
     * 具体实现：将 pattern 转换为 Regex 后调用 matches 进行完整匹配，
     *          遇到非法模式时记录日志并返回 false，避免配置错误影响主流程。
     */
    private fun String.matchesRegex(pattern: String): Boolean {
        return try {
            // The pattern is compiled again on every call, once for each host regex and each path
            // check.
            val regex = Regex(pattern)
            // matches needs the whole string to match: pattern "/api/.*" accepts "/api/v1" but not
            // "/x/api/v1".
            regex.matches(this)
        } catch (e: Throwable) {
            // An invalid pattern is logged at debug level and treated as a miss, so the loop moves
            // on to the next entry.
            ContextHolder.logger.d("Timon-net-monitor-", "Regex match with error pattern $pattern", e)
            return false
        }
    }
}
