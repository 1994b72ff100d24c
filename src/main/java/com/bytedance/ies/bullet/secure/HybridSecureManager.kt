/*
 * Keeps one process-wide registry of secure configs: a global config under the key "default_bid"
 * and one config for each other bid. Each key can be set only once, and setSecureConfig returns
 * false on any later attempt. A bid's config is a copy of the global config with the bid's own
 * values merged over it. The global config must therefore be set before any bid for that bid to
 * inherit it.
 */
package com.bytedance.ies.bullet.secure

import com.bytedance.ies.bullet.base.utils.logger.BulletLogger

class HybridSecureManager private constructor() {

    companion object {
        private val lazyInstance: HybridSecureManager by lazy {
            HybridSecureManager()
        }

        fun getInstance() = lazyInstance
    }

    private var defaultConfig: SecureConfigBuilder? = null
    private val configs = mutableMapOf<String, SecureConfigBuilder>()

    fun setSecureConfig(bid: String, config: SecureConfigBuilder): Boolean {
        if ("default_bid" == bid) {
            BulletLogger.log("HybridSecureManager", "setSecureConfig: set global config")
            if (defaultConfig != null) {
                return false
            }
            defaultConfig = config
        } else {
            BulletLogger.log("HybridSecureManager", "setSecureConfig: set config for $bid");
            if (configs[bid] != null) {
                return false
            }
            // Copying first stops the merge from changing the stored global config.
            configs[bid] = defaultConfig?.copy()?.merge(config) ?: config
        }
        return true
    }

    fun getSecureConfig(bid: String): SecureConfigBuilder? {
        return if ("default_bid" == bid) {
            BulletLogger.log("HybridSecureManager", "getSecureConfig: get global config")
            return defaultConfig
        } else {
            BulletLogger.log("HybridSecureManager", "getSecureConfig: get config for $bid")
            return configs[bid]
        }
    }
}
