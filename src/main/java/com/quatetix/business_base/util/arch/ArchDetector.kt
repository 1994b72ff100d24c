/*
 * Reports whether the current process runs as 64-bit and renders that answer as the string "64" or
 * "32". getBitness derives its result solely from is64Bit.
 */
package com.quatetix.business_base.util.arch

import android.os.Build
import android.os.Process
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

object ArchDetector {

    @JvmField
    var quickRedirect: ChangeQuickRedirect? = null

    // 判定当前进程是否为 64 位
    fun is64Bit(): Boolean {
        val patch = PatchProxy.proxy(emptyArray(), this, quickRedirect, false, 3528)
        if (patch.isSupported) {
            return patch.result as Boolean
        }
        // On API 23 and later the answer comes from Process directly. On API 21–22 the os.arch
        // property is checked, so "aarch64" gives true and "armv7l" gives false. Older versions
        // always report false.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Process.is64Bit()
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val property = System.getProperty("os.arch")
            property != null && property.contains("64")
        } else {
            false
        }
    }

    // 返回当前进程位数 "32" / "64"
    fun getBitness(): String {
        val patch = PatchProxy.proxy(emptyArray(), this, quickRedirect, false, 3527)
        if (patch.isSupported) {
            return patch.result as String
        }
        return if (is64Bit()) "64" else "32"
    }
}
