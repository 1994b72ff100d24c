package com.bytedance.sdk.xbridge.cn.storage.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * The keys of the bridge's key-value storage (the "xbridge_storage" preferences), for
 * x.getStorageInfo when the host gives no store of its own.
 */
class StorageKeysProvider private constructor(context: Context) {
    private val preferences: SharedPreferences =
        context.applicationContext.getSharedPreferences(STORAGE_NAME, Context.MODE_PRIVATE)

    fun getKeys(): Set<String> = preferences.all.keys

    companion object {
        const val STORAGE_NAME = "xbridge_storage"

        @Volatile
        private var instance: StorageKeysProvider? = null

        @JvmStatic
        fun getInstance(context: Context): StorageKeysProvider =
            instance ?: synchronized(this) { instance ?: StorageKeysProvider(context).also { instance = it } }
    }
}
