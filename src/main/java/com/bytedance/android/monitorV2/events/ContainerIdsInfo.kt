/*
 * Turns one or more container attribute maps into JSON fields. Keys other than "container_id" are
 * copied onto the target object. Every "container_id" value that is a string is gathered into a
 * single "container_ids" array. The secondary constructor wraps one map, which may be null, in a
 * new list.
 */
package com.bytedance.android.monitorV2.events

import com.bytedance.android.monitorV2.base.BaseInfo
import com.bytedance.android.monitorV2.util.JsonUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import org.json.JSONArray
import org.json.JSONObject

class ContainerIdsInfo(private val containerMapList: MutableList<Map<String, Any?>>) : BaseInfo() {
    /**
     * A null map leaves the list empty, and populate then writes nothing at all.
     */
    constructor(containerInfo: Map<String, Any?>?) : this(mutableListOf<Map<String, Any?>>()) {
        containerInfo?.let { containerMapList.add(it) }
    }

    override fun populate(jsonObject: JSONObject) {
        if (PatchProxy.proxy(arrayOf<Any>(jsonObject), this, changeQuickRedirect, false, 12593).isSupported) {
            return
        }
        // "container_id" entries are collected into one "container_ids" array
        val list = arrayListOf<String>()
        for (map in containerMapList)
        {
            for ((key, value) in map) {
                // A "container_id" value that is not a String is dropped. For example, the maps
                // {container_id:"a", x:1} and {container_id:"b"} yield x:1 and container_ids
                // ["a","b"].
                if (key == "container_id") {
                    (value as? String)?.let { list.add(it) }
                } else {
                    JsonUtils.put(jsonObject, key, value)
                }
            }
        }
        // With no string ids collected, the key is left out rather than written as an empty array.
        if (list.isNotEmpty()) {
            JsonUtils.put(jsonObject, "container_ids", JSONArray(list))
        }
    }
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
