/*
 * Unscoped and biz calls share write, read and remove, and differ only in which preferences file
 * preferences(biz) opens. Every value is stored as the text of a one-element JSON array, so
 * strings, numbers, booleans and nested JSON all round-trip.
 */
package com.bytedance.sdk.xbridge.cn.storage.utils

import android.content.Context
import com.bytedance.sdk.xbridge.cn.utils.JsonUtils
import org.json.JSONArray
import org.json.JSONObject

/**
 * The storage bridge methods' store: the "xbridge_storage" preferences (the keys x.getStorageInfo
 * lists), one JSON-encoded value per key; a biz's items live in their own preferences file.
 */
class PreferencesStorageTarget(private val context: Context) : KeyedBizStorageTarget {

    /**
     * A null or empty biz opens xbridge_storage; biz shop opens xbridge_storage_shop, whose keys
     * keys() never lists.
     */
    private fun preferences(biz: String?) = context.applicationContext.getSharedPreferences(
        if (biz.isNullOrEmpty()) StorageKeysProvider.STORAGE_NAME else "${StorageKeysProvider.STORAGE_NAME}_$biz",
        Context.MODE_PRIVATE
    )

    override fun setItem(key: String?, data: Any?, expire: Long?, namespace: String?, type: String?): Boolean =
        write(null, key, data)

    override fun getItem(key: String?, namespace: String?, type: String?): Any? = read(null, key)

    override fun removeItem(key: String?): Boolean = remove(null, key)

    override fun keys(): Collection<String> = StorageKeysProvider.getInstance(context).getKeys()

    override fun setItem(biz: String, key: String?, data: Any?, expire: Long?, namespace: String?, type: String?): Boolean =
        write(biz, key, data)

    override fun getItem(biz: String, key: String?, namespace: String?, type: String?): Any? = read(biz, key)

    override fun removeItem(biz: String, key: String?): Boolean = remove(biz, key)

    private fun write(biz: String?, key: String?, data: Any?): Boolean {
        if (key.isNullOrEmpty()) return false
        // Wrapping makes a bare value valid JSON text: 5 becomes [5].
        val encoded = JSONArray().put(JsonUtils.converter.toJson(data)).toString()
        return preferences(biz).edit().putString(key, encoded).commit()
    }

    private fun read(biz: String?, key: String?): Any? {
        if (key.isNullOrEmpty()) return null
        val encoded = preferences(biz).getString(key, null) ?: return null
        // opt(0) unwraps the array, and JSONObject.NULL turns back into null.
        return when (val value = JSONArray(encoded).opt(0)) {
            is JSONObject -> JsonUtils.converter(value)
            is JSONArray -> JsonUtils.converter(value)
            JSONObject.NULL -> null
            else -> value
        }
    }

    private fun remove(biz: String?, key: String?): Boolean {
        // An empty or absent key answers false without writing; otherwise the commit's result is
        // returned.
        if (key.isNullOrEmpty() || !preferences(biz).contains(key)) return false
        return preferences(biz).edit().remove(key).commit()
    }
}
