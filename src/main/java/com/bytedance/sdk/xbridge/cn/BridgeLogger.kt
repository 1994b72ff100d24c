/*
 * Singleton that formats bridge log lines and hands them to the logger in its own BridgeState, so
 * nothing prints while that logger is null. Both methods first consult PatchProxy and return early
 * when it reports the call as supported.
 */
package com.bytedance.sdk.xbridge.cn

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

public object BridgeLogger {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    val state = BridgeState()

    @JvmStatic
    public fun log(msg: CharSequence) {
        if (PatchProxy.proxy(arrayOf<Any?>(msg), null, changeQuickRedirect, true, 52390).isSupported) {
            return
        }
        "##BDXBridge: $msg".let {
            state.logger?.print(it)
        }
    }

    @JvmStatic
    fun logEvent(methodName: String, msg: String, status: String, session: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(methodName, msg, status, session), null, changeQuickRedirect, true, 52394).isSupported) {
            return
        }
        // Any Throwable raised while formatting or printing is swallowed, so logging never throws
        // to the caller.
        try {
            var prefix = "[bullet-bridge][$methodName]"
            if (status.isNotEmpty()) {
                prefix += "[$status]"
            }
            // A null or empty session gives the tag "unknown". For example, method "open", status
            // "ok", session "s1" and msg "done" produce
            // "[bulletSession-s1][bullet-bridge][open][ok] done".
            var monitorPrefix = "[bulletSession-unknown]"
            if (session?.isNotEmpty() == true) {
                monitorPrefix = "[bulletSession-${session}]"
            }
            val result = "$monitorPrefix$prefix $msg"
            state.logger?.print(result)
        } catch (t: Throwable) {
            // logging failures are ignored
        }
    }
}
