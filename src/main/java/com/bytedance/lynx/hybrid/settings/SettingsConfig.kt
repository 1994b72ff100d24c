package com.bytedance.lynx.hybrid.settings

import org.json.JSONObject

/**
 * Where a space fetches its settings and how often (ms): [relativeInterval] after the last fetch of this run,
 * [absoluteInterval] after the last stored fetch. The answer is `{"version": n, "settings": {...}}`.
 */
open class SettingsConfig(
    private val url: String?,
    val relativeInterval: Long? = null,
    val absoluteInterval: Long? = null
) {
    open fun buildUrl(): String? = url

    open fun parseConfig(content: String): ConfigBundle? = runCatching {
        val json = JSONObject(content)
        ConfigBundle(json.getJSONObject("settings"), json.optLong("version"))
    }.getOrNull()
}
