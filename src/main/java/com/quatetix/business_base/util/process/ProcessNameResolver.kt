/*
 * Finds the current process's name and whether it is the app's main process, caching both in
 * fields of this object. getProcessName tries four sources in turn: Application.getProcessName,
 * ActivityThread.currentProcessName via reflection, /proc/<pid>/cmdline, and then
 * ActivityManager's running-process list. It stops at the first non-empty answer. isMainProcess
 * builds on that name.
 */
package com.quatetix.business_base.util.process

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import android.text.TextUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import java.io.BufferedReader
import java.io.FileInputStream
import java.io.InputStreamReader

object ProcessNameResolver {

    @JvmField
    var quickRedirect: ChangeQuickRedirect? = null

    private var cachedProcessName: String? = null
    private var cachedIsMainProcess: Boolean? = null

    fun isMainProcess(context: Context): Boolean {
        val patch = PatchProxy.proxy(arrayOf(context), this, quickRedirect, false, 3534)
        if (patch.isSupported) {
            return patch.result as Boolean
        }
        // Only names without ":" reach the cache, so a name such as "com.x.app:push" repeats this
        // check on every call, although getProcessName then answers from its own cache.
        cachedIsMainProcess?.let { return it }

        val processName = getProcessName(context)
        if (processName != null && processName.contains(":")) {
            return false
        }
        // The main process is an exact match with context.packageName. A null name gives false,
        // and that false is cached, so later calls stay false even if a name becomes available.
        val result = processName != null && processName == context.packageName
        cachedIsMainProcess = result
        return result
    }

    // 依次尝试多种方式获取进程名，结果缓存
    fun getProcessName(context: Context?): String? {
        val patch = PatchProxy.proxy(arrayOf(context), this, quickRedirect, false, 3535)
        if (patch.isSupported) {
            return patch.result as String?
        }
        // TextUtils.isEmpty treats both null and "" as missing, so an empty answer from one source
        // falls through to the next.
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName
        }
        cachedProcessName = getProcessNameFromApplication()
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName
        }
        cachedProcessName = getProcessNameFromReflection()
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName
        }
        cachedProcessName = getProcessNameFromProcFs()
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName
        }
        // The last source's result is stored even when null, so the next call retries all four
        // sources.
        cachedProcessName = getProcessNameFromActivityManager(context)
        return cachedProcessName
    }

    private fun getProcessNameFromApplication(): String? {
        val patch = PatchProxy.proxy(emptyArray(), this, quickRedirect, false, 3536)
        if (patch.isSupported) {
            return patch.result as String?
        }
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                Application.getProcessName()
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        } else null
    }

    private fun getProcessNameFromReflection(): String? {
        val patch = PatchProxy.proxy(emptyArray(), this, quickRedirect, false, 3538)
        if (patch.isSupported) {
            return patch.result as String?
        }
        return try {
            // ActivityThread is loaded without running its static initialiser. Any thrown error or
            // non-String result gives null.
            val activityThread = Class.forName(
                "android.app.ActivityThread", false, Application::class.java.classLoader
            )
            val method = activityThread.getDeclaredMethod("currentProcessName")
            method.isAccessible = true
            val result = method.invoke(null)
            if (result is String) result else null
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

    private fun getProcessNameFromActivityManager(context: Context?): String? {
        val patch = PatchProxy.proxy(arrayOf(context), this, quickRedirect, false, 3537)
        if (patch.isSupported) {
            return patch.result as String?
        }
        if (context == null) return null
        val pid = Process.myPid()
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Returns the process name of the entry whose pid matches this process, or null if none
        // matches.
        for (info in am.runningAppProcesses) {
            if (info.pid == pid) {
                return info.processName
            }
        }
        return null
    }

    private fun getProcessNameFromProcFs(): String? {
        val patch = PatchProxy.proxy(emptyArray(), this, quickRedirect, false, 3539)
        if (patch.isSupported) {
            return patch.result as String?
        }
        var reader: BufferedReader? = null
        return try {
            // ISO-8859-1 maps every byte to exactly one char, so the bytes are read one at a time
            // without decoding errors.
            reader = BufferedReader(
                InputStreamReader(
                    FileInputStream("/proc/" + Process.myPid() + "/cmdline"), "iso-8859-1"
                )
            )
            // cmdline 以 '\0' 结尾，读到 0 即停止
            var c = reader.read()
            val sb = StringBuilder()
            // The loop stops at the first 0 byte or at end of stream (-1). For example, bytes
            // "com.x.app\0--flag" give "com.x.app", and an empty file gives "", which the caller
            // treats as missing.
            while (c > 0) {
                sb.append(c.toChar())
                c = reader.read()
            }
            sb.toString()
        } catch (e: Throwable) {
            // Any read error gives null. Errors from close are swallowed so they cannot replace
            // the returned value.
            null
        } finally {
            try {
                reader?.close()
            } catch (e: Exception) {
            }
        }
    }
}
