/*
 * Defers work until a device id is known. A function runs at once if an id (with backup) already
 * exists. Otherwise it is queued, and one listener is added to the device register manager. Each
 * listener callback re-checks the id and, once it is non-blank, runs the queued functions in order
 * and clears the queue.
 */
package com.quatetix.business_base.device

import com.ss.android.deviceregister.DeviceRegisterManager

/**
 * 任务类型: did 就绪回调
 */
private var listener: DeviceRegisterManager.OnDeviceConfigUpdateListener? = null

private val functionsOnDidReady = mutableListOf<() -> Unit>()

fun runOnDidReady(function: () -> Unit) {
    if (!DeviceRegisterManager.getDeviceIdWithBackup().isNullOrBlank()) {
        function()
    } else {
        functionsOnDidReady += function
        // Only the first queued function creates the listener; later ones just join the queue.
        if (listener == null) {
            listener = object : DeviceRegisterManager.OnDeviceConfigUpdateListener {
                override fun onRemoteConfigUpdate(success: Boolean, noPreviousDid: Boolean) {
                    handleResult()
                }

                override fun onDidLoadLocally(success: Boolean) {
                    handleResult()

                }

                override fun onDeviceRegistrationInfoChanged(did: String, iid: String) {
                    handleResult()
                }
            }
            DeviceRegisterManager.addOnDeviceConfigUpdateListener(listener)
        }
    }
}

private fun handleResult() {
    when {
        !DeviceRegisterManager.getDeviceId().isNullOrBlank() -> {
            functionsOnDidReady.forEach { function ->
                function()
            }
            functionsOnDidReady.clear()
            listener = null
        }
    }
}
