/*
 * Keeps the parsed downlink-encryption settings and the list of paths to match. assignConfig must
 * run before the getters reflect real values, because each getter falls back to a fixed default
 * while no config is held. findMatchConfig loads "timon_encryption_list" once, on a background
 * task, the first time it is called. It returns null until that load has filled the list, and
 * after that it hands matching to the compliance service. The list is a CopyOnWriteArrayList, so
 * the background load can replace its entries while other threads read it.
 */
package com.bytedance.timon.network.body.decrypt.config

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.timon.network.api.NetworkComplianceBusinessService
import com.bytedance.timon.network.api.model.BaseNetworkMatchConfig
import com.bytedance.timon.network.api.model.PathMatchType
import com.bytedance.timonbase.GsonHolder
import com.bytedance.timonbase.config.ConfigProvider
import com.bytedance.timonbase.report.EventReporter
import com.bytedance.timonbase.utils.AsyncTaskRunner
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.ss.android.ugc.aweme.framework.services.ServiceManager
import java.lang.reflect.Type
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.random.Random

object DownLinkEncryptionConfigManager {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Stays null until assignConfig parses successfully; every getter below has its own fallback
     * for that case.
     */
    private var config: DownLinkEncryptionConfig? = null

    /**
     * Filled only by parseEncryptionListConfig on the background task and read by findMatchConfig.
     */
    private val matchConfigsLazy by lazy {
        CopyOnWriteArrayList<BaseNetworkMatchConfig>()
    }
    /**
     * Means the load has been started, not that it has finished; it is set before the background
     * task runs.
     */
    @Volatile
    private var initialized = false

    fun assignConfig(jsonObject: JsonObject) {
        if (PatchProxy.proxy(arrayOf(jsonObject), this, changeQuickRedirect, false, 55340).isSupported) return
        try {
            // If parsing throws, config keeps its previous value and the raw JSON is sent with the
            // error report.
            GsonHolder.gson
                .fromJson(jsonObject, DownLinkEncryptionConfig::class.java)
                ?.let { config = it }
        } catch (e: Exception) {
            EventReporter.reportError(
                "DownLinkEncryptionConfigManager_assignConfig",
                e, jsonObject.toString(),
                mapOf()
            )
        }
    }

    fun isEnabled(): Boolean {
        val result = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 55344)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return config?.enable ?: false
    }

    fun getDowngradeNumber(): Int {
        val result = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 55345)
        if (result.isSupported) {
            return result.result as Int
        }
        // Negative values, including the data-class default of -1, become 3; for example -1 gives
        // 3, while 0 and 7 are returned unchanged.
        val number = config?.downgradeNumber ?: 3
        return when {
            number < 0 -> 3
            else -> number
        }
    }

    fun getMaxZdpInitCount(): Int {
        val result = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 55343)
        if (result.isSupported) {
            return result.result as Int
        }
        return config?.maxZdpInitCount ?: 5
    }

    fun getZdpInitStrategy(): Int {
        val result = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 55341)
        if (result.isSupported) {
            return result.result as Int
        }
        return config?.zdpInitStrategy ?: 1
    }

    fun getZdpInitDelay(): Long {
        val result = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 55336)
        if (result.isSupported) {
            return result.result as Long
        }
        return config?.zdpInitDelay ?: 5000L
    }

    fun shouldSample(): Boolean {
        val result = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 55339)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // A rate of 0 never samples and a rate of 1 always samples; a null config skips both
        // checks and uses 10000 below.
        if (config?.sampleRate == 0L) {
            return false
        }
        if (config?.sampleRate == 1L) {
            return true
        }
        val random = Random.Default
        // Samples with probability 1/sampleRate: with 10000, nextDouble() in [0,1) must be at most
        // 0.0001, about one call in ten thousand. A negative rate gives a negative bound, so it
        // never samples.
        return random.nextDouble() <= 1.0 / (config?.sampleRate ?: 10000L)
    }

    // Maps the numeric match type from the config; unknown values fall back to PathMatchTypeAllEqual
    private class PathMatchTypeDeserializer : JsonDeserializer<PathMatchType> {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
        ): PathMatchType {
            val result = PatchProxy.proxy(arrayOf(json, typeOfT, context), this, changeQuickRedirect, false, 55335)
            if (result.isSupported) {
                return result.result as PathMatchType
            }
            // Returns the first enum entry whose matchType equals the JSON integer; a null element
            // compares against null and so falls through to PathMatchTypeAllEqual.
            val types = PathMatchType.values()
            for (type in types) {
                if (type.matchType == json?.asInt) {
                    return type
                }
            }
            return PathMatchType.PathMatchTypeAllEqual
        }
    }

    /**
     * Subclassing TypeToken keeps the generic List<BaseNetworkMatchConfig> type available to Gson
     * at runtime.
     */
    private class MatchConfigListType : TypeToken<List<BaseNetworkMatchConfig>>()

    // Loads the encryption list in the background on first use
    @Synchronized
    private fun ensureInitialized() {
        if (PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 55346).isSupported) return

        if (initialized) {
            return
        }
        /**
         * Set before the task runs, so a missing config or a failed parse is never retried.
         */
        initialized = true
        AsyncTaskRunner.runner.run {
            ConfigProvider.getJsonObject("timon_encryption_list")
                ?.also {
                    parseEncryptionListConfig(it)
                }
        }
    }

    private fun parseEncryptionListConfig(jsonObject: JsonObject) {
        if (PatchProxy.proxy(arrayOf(jsonObject), this, changeQuickRedirect, false, 55347).isSupported) return
        try {
            // A derived Gson instance, so the numeric match type deserializer applies only to this
            // list and not to the shared GsonHolder.gson.
            val gson = GsonHolder.gson.newBuilder()
                .registerTypeAdapter(
                    PathMatchType::class.java,
                    PathMatchTypeDeserializer()
                )
                .create()
            val downlinkArray =
                jsonObject.getAsJsonArray("downlink_list")
            // A missing "downlink_list", or a null result from Gson, leaves the current list
            // untouched.
            downlinkArray?.let {
                gson.fromJson<List<BaseNetworkMatchConfig>?>(
                    it,
                    (MatchConfigListType()).type
                )
            }?.also {
                // Replaces the whole list with the parsed entries instead of appending to it.
                getMatchConfigs().clear()
                getMatchConfigs().addAll(it)
            }
        } catch (e: Exception) {
            EventReporter.reportError(
                "DownLinkEncryptionConfigManager_parseEncryptionListConfig",
                e, jsonObject.toString(),
                mapOf()
            )
        }
    }

    fun findMatchConfig(path: String, host: String): BaseNetworkMatchConfig? {
        val result = PatchProxy.proxy(
            arrayOf(path, host),
            this,
            changeQuickRedirect,
            false,
            55337
        )
        if (result.isSupported) {
            return result.result as BaseNetworkMatchConfig?
        }
        // The first call only schedules the load and returns null; calls that come in before the
        // background parse finishes also see an empty list and return null.
        if (!initialized) {
            ensureInitialized()
            return null
        }
        // An empty list returns null without a call to the compliance service.
        if (getMatchConfigs().isEmpty()) {
            return null
        }
        val complianceService =
            ServiceManager.get().getService(
                NetworkComplianceBusinessService::class.java
            )
        // The compliance service does the path and host comparison against the loaded list.
        return complianceService.matchConfig(path, host, getMatchConfigs())
    }

    @Suppress("UNCHECKED_CAST")
    private fun getMatchConfigs(): CopyOnWriteArrayList<BaseNetworkMatchConfig> {
        val result = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 55338)
        if (result.isSupported) {
            return result.result as CopyOnWriteArrayList<BaseNetworkMatchConfig>
        }
        return matchConfigsLazy
    }
}
