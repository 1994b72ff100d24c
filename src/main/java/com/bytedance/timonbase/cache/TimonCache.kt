/*
 * Persists booleans, longs and an ItemConfig in a single key-value store that is opened lazily
 * from ContextHolder.repoProvider. Every accessor reaches the store through getRepo, so the store
 * is opened on first use. The item config is stored as a Gson JSON string under "item_config".
 * Each method first offers the call to PatchProxy with its own id and uses PatchProxy's result
 * when the call is supported.
 */
package com.bytedance.timonbase.cache

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.timon.foundation.ContextHolder
import com.bytedance.timon.foundation.interfaces.KeyValueStore
import com.bytedance.timonbase.TMInjection
import com.bytedance.timonbase.TimonConfig
import com.bytedance.timonbase.network.ItemConfig

object TimonCache {
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * The store is created on first access, so TimonConfig.getApplication() must be usable by
     * then; later accesses reuse the same store.
     */
    private val repo by lazy {
        val p = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            55630
        )
        if (p.isSupported) {
            return@lazy p.result as KeyValueStore
        }
        val app = TimonConfig.getApplication()
        val repoType = 1
        val repoId = "timon_cache_repo"

        val repo = ContextHolder.repoProvider.getRepo(app, repoId, repoType)
        repo
    }

    fun putBoolean(key: String, value: Boolean) {
        val p = PatchProxy.proxy(
            arrayOf<Any>(key, value),
            this,
            changeQuickRedirect,
            false,
            55637
        )
        if (p.isSupported) {
            return
        }
        getRepo().putBoolean(key, value)
    }

    fun putLong(key: String, value: Long) {
        val p = PatchProxy.proxy(
            arrayOf<Any>(key, value),
            this,
            changeQuickRedirect,
            false,
            55631
        )
        if (p.isSupported) {
            return
        }
        getRepo().putLong(key, value)
    }

    /**
     * devValue is passed to the store as the fallback for the key; getLong works the same way.
     */
    fun getBoolean(key: String, devValue: Boolean): Boolean {
        val p = PatchProxy.proxy(
            arrayOf<Any>(key, devValue),
            this,
            changeQuickRedirect,
            false,
            55639
        )
        if (p.isSupported) {
            return p.result as Boolean
        }
        return getRepo().getBoolean(key, devValue)
    }

    fun getLong(key: String, devValue: Long): Long {
        val p = PatchProxy.proxy(
            arrayOf<Any>(key, devValue),
            this,
            changeQuickRedirect,
            false,
            55642
        )
        if (p.isSupported) {
            return p.result as Long
        }
        return getRepo().getLong(key, devValue)
    }

    fun getItemConfig(): ItemConfig? {
        val p = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            55643
        )
        if (p.isSupported) {
            return p.result as ItemConfig?
        }
        // A missing key reads as null, so an unset config returns null without calling Gson; a
        // stored string is parsed back into an ItemConfig.
        val string = getRepo().getString("item_config", null)
        if (string != null) {
            val json = TMInjection.gson.fromJson(string, ItemConfig::class.java)
            return json
        }
        return null
    }

    fun setItemConfig(config: ItemConfig) {
        val p = PatchProxy.proxy(
            arrayOf<Any>(config),
            this,
            changeQuickRedirect,
            false,
            55636
        )
        if (p.isSupported) {
            return
        }
        // This overwrites the previous JSON, so getItemConfig returns the last config written.
        getRepo().putString("item_config", TMInjection.gson.toJson(config))
    }

    private fun getRepo(): KeyValueStore {
        val p = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            55641
        )
        if (p.isSupported) {
            return p.result as KeyValueStore
        }
        // Returning the lazy property here keeps store creation in one place, behind the
        // PatchProxy check.
        return repo
    }
}
