/*
 * Monitor callback that passes Lynx performance reports on to a Bullet session context, which it
 * holds only through a weak reference. Timing reports are dropped. Perf reports go to the
 * session's monitorCallback unless a hotfix redirect intercepts them first.
 */
package com.bytedance.ies.bullet.lynx

import android.view.View
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.android.monitorV2.lynx.impl.callback.LynxMonitorCallback
import com.bytedance.ies.bullet.core.BulletSessionContext
import java.lang.ref.WeakReference

open class LynxMonitorListener(private val contextRef: WeakReference<BulletSessionContext>) :
        LynxMonitorCallback {

    companion object {
        // hotfix redirect consulted by PatchProxy
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Nothing happens after the redirect check, whatever the arguments.
     */
    override fun reportTiming(view: View, type: String, duration: Long, timestamp: Long) {
        if (PatchProxy.proxy(arrayOf(view, type, duration, timestamp), this, quickRedirect, false, 28577).isSupported) {
            return
        }
    }

    override fun reportPerf(view: View, type: String, duration: Float) {
        val ifRedirected = PatchProxy.proxy(arrayOf(view, type, duration), this, quickRedirect, false, 28576).isSupported
        if (ifRedirected) {
            return
        }
        // If the session context has been collected, the report is silently dropped. Otherwise the
        // view and type are not forwarded; only the duration is passed on, with null as the middle
        // argument.
        contextRef.get()?.let {
            it.monitorCallback.reportLynxPerf(it, null, duration)
        }
    }
}
