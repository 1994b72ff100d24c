/*
 * Holds optional method-name sets that map a bridge call to a thread type, gated by a schema
 * whitelist that resolveThreadType checks first.
 */
package com.bytedance.sdk.xbridge.cn.optimize

data class ThreadOptConfig (
        var threadOptSchemas: HashSet<String>? = null, // 使用白名单策略，默认为 null，可选配为 bdx_thread_opt_all_schema 可配所有 schema
        var syncMethods: HashSet<String>? = null,
        var asyncMethods: HashSet<String>? = null,
        var mainThreadMethods: HashSet<String>? = null,
        var mainThreadOptMethods: HashSet<String>? = null
)
