/*
 * Bound service that exposes the device-info stub to clients such as DeviceInfoDelegate. Its
 * lifecycle methods only log. onBind hands out a new DeviceInfoStub, whose call() answers
 * requests.
 */
package com.bytedance.privacy.proxy.ipc

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.bytedance.android.standard.tools.log.Logger
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

class DeviceInfoRemoteService : Service() {

    override fun onCreate() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 46779).isSupported) {
            return
        }
        // Because the PatchProxy check comes first, a supported hook skips super.onCreate as well
        // as the log.
        super.onCreate()
        Logger.i(TAG, "onCreate")
    }

    override fun onDestroy() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 46780).isSupported) {
            return
        }
        super.onDestroy()
        Logger.i(TAG, "onDestroy")
    }

    override fun onBind(intent: Intent): IBinder? {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(intent), this, changeQuickRedirect, false, 46778)
        if (result.isSupported) {
            return result.result as IBinder?
        }
        Logger.i(TAG, "onBind")
        // Each onBind invocation builds a new stub, and the stub keeps no state between requests.
        return DeviceInfoStub()
    }

    companion object {
        private const val TAG = "DeviceInfoRemoteService"

        // Hook slot for the hotfix framework
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
