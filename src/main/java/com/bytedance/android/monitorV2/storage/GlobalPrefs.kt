/*
 * Reads and writes small settings through two multi-process SharedPreferences files obtained from
 * the monitor's Application. Every public method first offers its arguments and its own number to
 * PatchProxy together with quickRedirect, and a supported result replaces the normal behaviour
 * entirely. Otherwise the getters for the global file reopen it on each call and store it in
 * prefs, while the putters reuse prefs or open the file once. getMonitorBoolean reads a separate
 * file that is cached in monitorPrefs. With no Application, the getters return their defaults and
 * the putters write nothing.
 */
package com.bytedance.android.monitorV2.storage

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context.MODE_MULTI_PROCESS
import android.content.SharedPreferences

import com.bytedance.android.monitorV2.HybridMultiMonitor
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

object GlobalPrefs {

    // Hotfix hook: when a patch supports a method below, its result is used instead.
    @JvmField
    var quickRedirect: ChangeQuickRedirect? = null

    /**
     * Captured once, when the object is first initialized; because it is a val, a null here is
     * never retried, so the monitor's application must be set before any method of this object is
     * used.
     */
    private val application: Application? = HybridMultiMonitor.getInstance().application
    /**
     * Handle to the global file, shared by the getters and putters; every one of them except
     * getMonitorBoolean assigns it when it runs with an Application.
     */
    private var prefs: SharedPreferences? = null
    private var monitorPrefs: SharedPreferences? = null

    @JvmStatic
    fun getString(key: String, defValue: String): String {
        // The argument array and the number identify this call to the patch layer; when
        // isSupported is false, the local lookup below runs instead.
        val proxy = PatchProxy.proxy(
                arrayOf<Any>(key, defValue),
                null,
                quickRedirect,
                true,
                12550
        )
        return if (proxy.isSupported) {
            proxy.result as String
        } else {
            var result: String? = defValue
            // Asked for the file on every read rather than reusing prefs, so each read goes back
            // to getSharedPreferences.
            @SuppressLint("WrongConstant") val changedPrefs = application?.getSharedPreferences("bd_hybrid_monitor_global_shared_preference", MODE_MULTI_PROCESS)
            if (application != null) {
                prefs = changedPrefs
                result = prefs?.getString(key, defValue)
            }
            // Falls back to defValue if the lookup yields null, which keeps the return non-null.
            result?:defValue
        }
    }

    @JvmStatic
    fun getLong(key: String, defValue: Long): Long {
        val proxy = PatchProxy.proxy(
                arrayOf<Any>(key, defValue),
                null,
                quickRedirect,
                true,
                12554
        )
        return if (proxy.isSupported) {
            // The cast expects the patch to return a Long, and a supported result wins even over a
            // value stored in the file.
            proxy.result as Long
        } else {
            var result: Long = defValue
            @SuppressLint("WrongConstant") val changedPrefs = application?.getSharedPreferences("bd_hybrid_monitor_global_shared_preference", MODE_MULTI_PROCESS)
            if (application != null) {
                prefs = changedPrefs
                result = prefs?.getLong(key, defValue)?:defValue
            }
            result
        }
    }

    @JvmStatic
    fun getBoolean(key: String, defValue: Boolean): Boolean {
        val proxy = PatchProxy.proxy(
                arrayOf<Any>(key, if (defValue) 1.toByte() else 0.toByte()),
                null,
                quickRedirect,
                true,
                12555
        )
        return if (proxy.isSupported) {
            proxy.result as Boolean
        } else {
            var result: Boolean = defValue
            @SuppressLint("WrongConstant") val changedPrefs = application?.getSharedPreferences("bd_hybrid_monitor_global_shared_preference", MODE_MULTI_PROCESS)
            if (application != null) {
                prefs = changedPrefs
                result = prefs?.getBoolean(key, defValue)?:defValue
            }
            result
        }
    }

    @JvmStatic
    fun getMonitorBoolean(key: String, defValue: Boolean): Boolean {
        val proxy = PatchProxy.proxy(
                arrayOf<Any>(key, if (defValue) 1.toByte() else 0.toByte()),
                null,
                quickRedirect,
                true,
                12553
        )
        return if (proxy.isSupported) {
            proxy.result as Boolean
        } else {
            var result: Boolean = defValue
            if (application != null) {
                // Opened once and cached afterwards
                if (monitorPrefs == null) {
                    @SuppressLint("WrongConstant") val changedPrefs =
                            application.getSharedPreferences("monitor_sdk", MODE_MULTI_PROCESS)
                    monitorPrefs = changedPrefs
                }
                // Unlike the global-file getters, this one never touches prefs; with no
                // Application it returns defValue.
                result = monitorPrefs?.getBoolean(key, defValue)?:defValue
            }
            result
        }
    }

    @JvmStatic
    fun putString(key: String, value: String) {
        if (!PatchProxy.proxy(
                        arrayOf<Any>(key, value),
                        null,
                        quickRedirect,
                        true,
                        12551
                ).isSupported
        ) {
            // Without an Application the write is dropped silently and prefs stays as it was.
            application ?: return
            // Opens the file here if getString, getLong or getBoolean has not yet done so.
            // apply() writes to disk asynchronously.
            @SuppressLint("WrongConstant") val changedPrefs = prefs ?: application.getSharedPreferences("bd_hybrid_monitor_global_shared_preference", MODE_MULTI_PROCESS)
            prefs = changedPrefs
            changedPrefs.edit().putString(key, value).apply()
        }
    }

    @JvmStatic
    fun putLong(key: String, value: Long) {
        if (!PatchProxy.proxy(
                        arrayOf<Any>(key, value),
                        null,
                        quickRedirect,
                        true,
                        12548
                ).isSupported
        ) {
            application ?: return
            @SuppressLint("WrongConstant") val changedPrefs = prefs ?: application.getSharedPreferences("bd_hybrid_monitor_global_shared_preference", MODE_MULTI_PROCESS)
            prefs = changedPrefs
            changedPrefs.edit().putLong(key, value).apply()
        }
    }

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) {
        // The boolean is passed to the patch layer as the byte 1 or 0, as in getBoolean, and a
        // supported patch skips the write.
        if (!PatchProxy.proxy(
                        arrayOf<Any>(key, if (value) 1.toByte() else 0.toByte()),
                        null,
                        quickRedirect,
                        true,
                        12552
                ).isSupported
        ) {
            application ?: return
            @SuppressLint("WrongConstant") val changedPrefs = prefs ?: application.getSharedPreferences("bd_hybrid_monitor_global_shared_preference", MODE_MULTI_PROCESS)
            prefs = changedPrefs
            changedPrefs.edit().putBoolean(key, value).apply()
        }
    }
}
