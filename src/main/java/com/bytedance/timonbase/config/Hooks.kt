package com.bytedance.timonbase.config

/**
 * Switches read from the timon config by a dotted path ("module.key"); a missing one is the default.
 */
object Hooks {

    fun getBoolean(path: String, default: Boolean): Boolean {
        val keys = path.split('.')
        var node = ConfigProvider.getConfig(keys.first()) ?: return default
        for (key in keys.subList(1, keys.size - 1)) {
            node = node.getAsJsonObject(key) ?: return default
        }
        val value = node.get(keys.last()) ?: return default
        return if (value.isJsonPrimitive) value.asBoolean else default
    }
}
