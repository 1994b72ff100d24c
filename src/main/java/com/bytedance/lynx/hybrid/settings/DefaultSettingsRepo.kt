/*
 * Holds one bundle and a key-to-value map; load reports the current bundle to the listener's
 * onInit, which gets null until the first onConfigChanged.
 */
package com.bytedance.lynx.hybrid.settings

import java.util.concurrent.ConcurrentHashMap

/**
 * Keeps a space's settings and values in memory for the life of the process.
 */
internal class DefaultSettingsRepo(repoName: String) : SettingsRepo(repoName) {
    @Volatile
    private var bundle: ConfigBundle? = null
    private val values = ConcurrentHashMap<String, Any>()

    override fun load() {
        listener?.onInit(bundle)
    }

    override fun getSettingsJson() = bundle?.json

    override fun onValueUpdated(key: String, value: Any) {
        values[key] = value
    }

    override fun onConfigChanged(configBundle: ConfigBundle) {
        // The bundle is replaced before the listener runs, so getSettingsJson inside onUpdate
        // already returns the new json.
        bundle = configBundle
        listener?.onUpdate(configBundle)
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T> getOrDefault(key: String, clazz: Class<T>, default: T): T {
        val value = values[key] ?: return default
        // Checks against the boxed class, so a primitive class such as int still matches a stored
        // Integer; a value of another type yields default.
        return if ((clazz as Class<Any>).kotlin.javaObjectType.isInstance(value)) value as T else default
    }
}
