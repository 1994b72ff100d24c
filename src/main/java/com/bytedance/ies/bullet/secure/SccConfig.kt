/*
 * Holds the Gson-mapped switches read from the scc_cs_ keys, with copy and merge used to layer one
 * config over another. merge writes over only the fields that are non-null in its argument and
 * changes the receiver, so callers copy before merging. toJsonObject serializes the config under
 * the same keys.
 */
package com.bytedance.ies.bullet.secure

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class SccConfig {
    @SerializedName("scc_cs_enable")
    private var enable: Boolean? = false
    @SerializedName("scc_cs_debug")
    private var debug: Boolean? = false
    @SerializedName("scc_cs_allow_list")
    private var allowList: List<String>? = null
    @SerializedName("scc_cs_max_wait_time")
    private var maxWaitTime: Int? = 1000
    @SerializedName("scc_cs_enable_prefetch")
    private var enablePrefetch: Boolean? = false

    fun copy(): SccConfig {
        return SccConfig().also {
            it.enable = enable;
            it.debug = debug;
            // The entries go into a new list, so edits to the copy's list do not touch this one. A
            // null list becomes an empty list.
            val dstList: MutableList<String> = mutableListOf()
            allowList?.forEach {
                dstList.add(it)
            }

            it.allowList = dstList
            it.maxWaitTime = maxWaitTime
            it.enablePrefetch = enablePrefetch
        }
    }

    fun merge(config: SccConfig): SccConfig {
        config.enable?.also {
            this.enable = it
        }
        config.debug?.also {
            this.debug = it
        }
        config.allowList?.also {
            // The argument's list is taken as it is, not copied, and replaces the existing entries
            // instead of joining them.
            this.allowList = it
        }
        config.maxWaitTime?.also {
            this.maxWaitTime = it
        }
        config.enablePrefetch?.also {
            this.enablePrefetch = it
        }

        return this
    }

    fun toJsonObject(): JsonObject? {
        val json = Gson().toJsonTree(this)
        if (json is JsonObject) {
            return json
        }
        return null
    }


    enum class SccLevel {
        SAFE,
        NOTICE,
        DENY
    }
}
