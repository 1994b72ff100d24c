/*
 * Runs callbacks once a non-blank device id exists. whenDeviceIdReady calls back at once if
 * DeviceRegister already has an id; otherwise it queues the callback and keeps one
 * DeviceIdListener registered. Any of the listener's three events, or an outside call to
 * notifyIfReady, triggers flushCallbacks. It delivers the latest id to every queued callback and
 * then removes the listener, so a later wait registers a new one.
 */
package com.quatetix.business_base.device

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.deviceregister.DeviceRegister

object DeviceIdWaiter {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    private val callbacks = mutableListOf<((String) -> Unit)>()
    private var listener: DeviceRegister.DeviceIdListener? = null

    @JvmStatic
    fun whenDeviceIdReady(callback: (String) -> Unit) {
        if (PatchProxy.proxy(arrayOf(callback), null, changeQuickRedirect, true, 3396).isSupported) return

        // The immediate check reads getDeviceId, while flushCallbacks reads getLatestDeviceId.
        val cachedId = DeviceRegister.getDeviceId()
        if (!cachedId.isNullOrBlank()) {
            callback(cachedId)
        } else {
            callbacks.add(callback)
            // Only the first pending wait registers the listener; later callers just join the
            // queue.
            if (listener == null) {
                listener = object : DeviceRegister.DeviceIdListener {
                    override fun onDeviceIdChanged(newDeviceId: String, newIid: String) {
                        if (PatchProxy.proxy(arrayOf(newDeviceId, newIid), this, changeQuickRedirect, false, 3392).isSupported) return
                        notifyIfReady()
                    }
                    override fun onSyncRequest(isFirstUser: Boolean, isFirstInstall: Boolean) {
                        if (PatchProxy.proxy(arrayOf((if (isFirstUser) 1 else 0).toByte(), (if (isFirstInstall) 1 else 0).toByte()), this, changeQuickRedirect, false, 3393).isSupported) return
                        notifyIfReady()
                    }
                    override fun onDeviceRegisterDone(isFirstUser: Boolean) {
                        if (PatchProxy.proxy(arrayOf((if (isFirstUser) 1 else 0).toByte()), this, changeQuickRedirect, false, 3394).isSupported) return
                        notifyIfReady()
                    }
                }
                DeviceRegister.addDeviceIdListener(listener!!)
            }
        }
    }

    @JvmStatic
    fun notifyIfReady() {
        if (PatchProxy.proxy(arrayOf<Any>(), null, changeQuickRedirect, true, 3397).isSupported) return
        flushCallbacks()
    }

    private fun flushCallbacks() {
        if (PatchProxy.proxy(arrayOf<Any>(), null, changeQuickRedirect, true, 3395).isSupported) return

        val deviceId = DeviceRegister.getLatestDeviceId()
        // A blank id leaves the queue and the listener in place, so waiting goes on until a later
        // event brings a non-blank id.
        if (!deviceId.isNullOrBlank()) {
            callbacks.forEach { it(deviceId) }
            callbacks.clear()
            listener?.let { DeviceRegister.removeDeviceIdListener(it) }
            listener = null
        }
    }

    @JvmStatic
    fun whenReady(callback: () -> Unit) {
        // Adapts a no-argument callback by discarding the id.
        whenDeviceIdReady { _ -> callback() }
    }
}
