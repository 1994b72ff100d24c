/*
 * Adapts an Android SharedPreferences, which may be null, to KeyValueStore for strings, longs and
 * booleans. Each method first passes its arguments to PatchProxy.proxy along with the shared
 * changeQuickRedirect. When that call reports itself as supported, the method returns at once
 * (getters return the proxy result) and the preferences are never touched. Otherwise each write
 * opens its own editor and applies it, and each read falls back to the caller's default.
 */
package com.bytedance.timon.foundation.impl

import android.content.SharedPreferences
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.timon.foundation.interfaces.KeyValueStore

class SharedPreferencesStore(private val prefs: SharedPreferences?) : KeyValueStore {

    override fun putString(key: String, value: String) {
        if (PatchProxy.proxy(
                arrayOf(key, value), this, changeQuickRedirect, false, 55275
            ).isSupported
        ) {
            return
        }
        // A null prefs turns every write into a silent no-op.
        prefs?.let {
            val editor = it.edit()
            editor.putString(key, value)
            // apply() updates the in-memory values at once and writes to disk in the background,
            // without reporting a failure.
            editor.apply()
        }
    }

    override fun putLong(key: String, value: Long) {
        if (PatchProxy.proxy(
                arrayOf(key, value), this, changeQuickRedirect, false, 55270
            ).isSupported
        ) {
            return
        }
        prefs?.let {
            val editor = it.edit()
            editor.putLong(key, value)
            editor.apply()
        }
    }

    override fun putBoolean(key: String, value: Boolean) {
        if (PatchProxy.proxy(
                arrayOf<Any>(key, if (value) 1.toByte() else 0.toByte()), this, changeQuickRedirect, false, 55277
            ).isSupported
        ) {
            return
        }
        prefs?.let {
            val editor = it.edit()
            editor.putBoolean(key, value)
            editor.apply()
        }
    }

    override fun getString(key: String, defaultValue: String?): String? {
        val proxy = PatchProxy.proxy(
            arrayOf(key, defaultValue), this, changeQuickRedirect, false, 55274
        )
        if (proxy.isSupported) {
            return proxy.result as String?
        }
        // A null prefs yields defaultValue. So does a non-null prefs that lacks the key, and that
        // default may itself be null.
        return prefs?.getString(key, defaultValue) ?: defaultValue
    }

    override fun getLong(key: String, defaultValue: Long): Long {
        val proxy = PatchProxy.proxy(
            arrayOf(key, defaultValue), this, changeQuickRedirect, false, 55284
        )
        if (proxy.isSupported) {
            return proxy.result as Long
        }
        return prefs?.getLong(key, defaultValue) ?: defaultValue
    }

    override fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        val proxy = PatchProxy.proxy(
            arrayOf<Any>(key, if (defaultValue) 1.toByte() else 0.toByte()), this, changeQuickRedirect, false, 55280
        )
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        return prefs?.getBoolean(key, defaultValue) ?: defaultValue
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
