/*
 * Holds a list of attribute maps that describe a container and exposes them in two ways. flatten
 * merges them into one map, and populate copies every entry onto a JSON object. Unlike
 * ContainerIdsInfo, it gives "container_id" no special handling. The class is open, and a
 * PatchProxy check at the top of each method can replace that method's work.
 */
package com.bytedance.android.monitorV2.events

import com.bytedance.android.monitorV2.base.BaseInfo
import com.bytedance.android.monitorV2.util.JsonUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import org.json.JSONObject

open class ContainerInfo(private val containerInfoList: MutableList<Map<String, Any?>>) : BaseInfo() {

    constructor(containerInfo: Map<String, Any?>?) : this(mutableListOf<Map<String, Any?>>()) {
        containerInfo?.let { containerInfoList.add(it) }
    }

    /**
     * Later maps win on duplicate keys: [{a:1},{a:2,b:3}] flattens to {a:2,b:3}. Null values are
     * kept as entries, and each call builds a new map.
     */
    fun flatten(): Map<String, Any?> {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 12594)
        if (result.isSupported) {
            return (result.result as Map<String, Any?>)
        }
        val map = mutableMapOf<String, Any?>()
        for (info in containerInfoList) {
            for ((key, value) in info) {
                map[key] = value
            }
        }
        return map
    }

    override fun populate(jsonObject: JSONObject) {
        if (PatchProxy.proxy(arrayOf<Any>(jsonObject), this, changeQuickRedirect, false, 12595).isSupported) {
            return
        }
        // Entries are written in list order with no merge step first, so a duplicate key reaches
        // JsonUtils.put once for each map that holds it.
        for (info in containerInfoList) {
            for ((key, value) in info) JsonUtils.put(jsonObject, key, value)
        }
    }
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
