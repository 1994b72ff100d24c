package com.bytedance.privacy.proxy.ipc

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.os.RemoteException
import com.bytedance.android.standard.tools.log.Logger
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.privacy.proxy.BundleRemote
import com.bytedance.privacy.proxy.PrivacyManager
import com.bytedance.privacy.proxy.contract.BundleCaller
import com.bytedance.privacy.proxy.utils.JsonConverter
import com.bytedance.privacy.proxy.utils.ProxyEventLogger

/**
 * Client side of the device-info IPC. bind() starts a connection to DeviceInfoRemoteService, and
 * the connection callbacks fill or clear remote and update state. call() tags a request Bundle
 * with the type and app id, sends it through the binder, and JSON-decodes the reply value. Until
 * the connection arrives, call() returns null and reports an exception named after the current
 * state.
 */
object DeviceInfoDelegate : BundleCaller {
    // Hook slot for the hotfix framework
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * This field is null before onServiceConnected and again after onServiceDisconnected; call()
     * depends on it being non-null.
     */
    var remote: BundleRemote? = null
    /**
     * This value goes into the error text when no binder is available. For example, a call before
     * connecting reports "ipc_binder_initializing".
     */
    var state = "initializing"
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 46777).isSupported) {
                return
            }
            field = value
        }

    fun bind() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 46775).isSupported) {
            return
        }
        Logger.i("DeviceInfoDelegateNMP", "init")

        val intent = Intent(PrivacyManager.application, DeviceInfoRemoteService::class.java)
        // BIND_AUTO_CREATE creates the service if it is not already running. remote stays null
        // until onServiceConnected fires asynchronously.
        PrivacyManager.application.bindService(intent, DeviceInfoServiceConnection(), Context.BIND_AUTO_CREATE)
    }

    override fun call(type: String, bundle: Bundle?): String? {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(type, bundle), this, changeQuickRedirect, false, 46774)
        if (proxyResult.isSupported) {
            return proxyResult.result as String?
        }
        if (remote == null) {
            ProxyEventLogger.reportInvokeException(type, Throwable("ipc_binder_$state"))
            return null
        }

        // A caller-supplied bundle is changed in place with the type and invoker keys added, while
        // a null argument gets a fresh Bundle.
        val params = bundle ?: Bundle()
        params.deviceInfoType = type
        params.invokerProcessName = PrivacyManager.adapter.getAppId()
        var result: Bundle? = null
        try {
            // remote is read again with a safe call, so if it was cleared after the null check,
            // result simply stays null.
            result = remote?.call(params)
        } catch (e: RemoteException) {
            // Only RemoteException is caught here; it is reported and the call falls through to
            // return null.
            ProxyEventLogger.reportInvokeException(type, e)
        }

        // The reply carries the value as JSON, which is decoded to a String. A null reply or an
        // absent value both give null.
        return if (result == null) null else result.deviceInfoValue?.let { JsonConverter.fromJson(it, String::class.java) }
    }

    private class DeviceInfoServiceConnection : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, binder: IBinder?) {
            if (PatchProxy.proxy(arrayOf<Any?>(name, binder), this, changeQuickRedirect, false, 46772).isSupported) {
                return
            }
            remote = BundleRemote.Stub.asInterface(binder)
            state = "connected"

            Logger.i("DeviceInfoDelegateNMP", "ipc onServiceConnected")
        }

        override fun onServiceDisconnected(name: ComponentName) {
            if (PatchProxy.proxy(arrayOf<Any?>(name), this, changeQuickRedirect, false, 46773).isSupported) {
                return
            }
            remote = null
            state = "disconnected"

            Logger.i("DeviceInfoDelegateNMP", "ipc onServiceDisconnected")
        }

        companion object {
            // Hook slot for the hotfix framework
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }
}
