package com.quatetix.xiaohe.app_doctor.annie.storage

import android.content.Context
import com.quatetix.business_base.applog.AuroraAppContext
import com.bytedance.sdk.xbridge.cn.utils.JsonUtils
import org.json.JSONArray
import org.json.JSONObject

/**
 * The app's key-value store for its hybrid pages (the storage bridge methods through HostStorageDepend).
 */
class AnnieStorage private constructor() {
    val store: Store
        get() = Store(AuroraAppContext.instance().context)

    /**
     * One JSON-encoded value per key in the "annie_storage" preferences, so strings, numbers, booleans,
     * maps and lists come back as they were stored.
     */
    class Store(context: Context) {
        private val preferences = context.applicationContext.getSharedPreferences("annie_storage", Context.MODE_PRIVATE)

        fun setValue(key: String, value: Any): Boolean =
            preferences.edit().putString(key, JSONArray().put(JsonUtils.converter.toJson(value)).toString()).commit()

        fun keys(): Set<String> = preferences.all.keys

        fun removeValue(key: String) {
            preferences.edit().remove(key).apply()
        }

        fun getValue(key: String, defaultValue: Any): Any {
            val encoded = preferences.getString(key, null) ?: return defaultValue
            return when (val value = JSONArray(encoded).opt(0)) {
                is JSONObject -> JsonUtils.converter(value)
                is JSONArray -> JsonUtils.converter(value)
                null, JSONObject.NULL -> defaultValue
                else -> value
            }
        }
    }

    companion object {
        @JvmStatic
        val instance = AnnieStorage()
    }
}
