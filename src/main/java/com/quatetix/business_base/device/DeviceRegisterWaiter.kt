/*
 * Defers work until DeviceRegister reports a non-blank registered device id. whenDeviceRegistered
 * runs the callback at once when such an id exists; otherwise the callback waits in a queue behind
 * a single DeviceIdListener. Each listener event, or a direct call to notifyIfReady, rechecks the
 * registered id. Once the id is non-blank, the queued callbacks run in the order they were added,
 * the queue is emptied and the listener is unregistered.
 */
package com.quatetix.business_base.device

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.deviceregister.DeviceRegister

/**
 * 等待设备注册完成的工具类
 */
object DeviceRegisterWaiter {
    /**
     * 注册完成后触发的回调
     */
    private val callbacks = mutableListOf<() -> Unit>()
    /**
     * Non-null only while callbacks are waiting. It is reset to null after a flush, so the next
     * wait adds a fresh listener.
     */
    private var listener: DeviceRegister.DeviceIdListener? = null

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * 当设备成功注册后执行回调
     * @param callback 注册完成后要执行的回调
     */
    @JvmStatic
    fun whenDeviceRegistered(callback: () -> Unit) {
        if (PatchProxy.proxy(arrayOf(callback), null, changeQuickRedirect, true, 3403).isSupported) return

        // This check and flushCallbacks both read getRegisteredDeviceId, so the immediate path and
        // the deferred path agree on when registration counts as done.
        val cachedId = DeviceRegister.getRegisteredDeviceId()
        if (!cachedId.isNullOrBlank()) {
            callback()
        } else {
            callbacks.add(callback)
            // A second waiter that arrives before registration only appends to the queue and adds
            // no second listener.
            if (listener == null) {
                listener = object : DeviceRegister.DeviceIdListener {
                    override fun onDeviceIdChanged(newDeviceId: String, newIid: String) {
                        if (PatchProxy.proxy(arrayOf(newDeviceId, newIid), this, changeQuickRedirect, false, 3398).isSupported) return
                        notifyIfReady()
                    }
                    override fun onSyncRequest(isFirstUser: Boolean, isFirstInstall: Boolean) {
                        if (PatchProxy.proxy(arrayOf((if (isFirstUser) 1 else 0).toByte(), (if (isFirstInstall) 1 else 0).toByte()), this, changeQuickRedirect, false, 3399).isSupported) return
                        notifyIfReady()
                    }

                    override fun onDeviceRegisterDone(isFirstUser: Boolean) {
                        if (PatchProxy.proxy(arrayOf((if (isFirstUser) 1 else 0).toByte()), this, changeQuickRedirect, false, 3400).isSupported) return
                        notifyIfReady()
                    }
                }
                DeviceRegister.addDeviceIdListener(listener!!)
            }
        }
    }

    /**
     * Public, so other code can force a recheck. With nothing queued it only reads the id, and
     * there is no listener to remove.
     */
    @JvmStatic
    fun notifyIfReady() {
        if (PatchProxy.proxy(arrayOf<Any>(), null, changeQuickRedirect, true, 3402).isSupported) return
        flushCallbacks()
    }

    private fun flushCallbacks() {
        if (PatchProxy.proxy(arrayOf<Any>(), null, changeQuickRedirect, true, 3401).isSupported) return

        val deviceId = DeviceRegister.getRegisteredDeviceId()
        // A blank id keeps every callback queued until a later event or recheck.
        if (!deviceId.isNullOrBlank()) {
            callbacks.forEach { it() }
            callbacks.clear()
            listener?.let { DeviceRegister.removeDeviceIdListener(it) }
            listener = null
        }
    }
}
