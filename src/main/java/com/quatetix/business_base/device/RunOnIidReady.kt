/*
 * Defers work until an install id is known. runOnInstallIdReady runs a function at once if an
 * install id (with backup) exists. Otherwise it queues the function and registers a single
 * listener. Any of the three listener callbacks calls handleResult, which waits for a non-blank
 * install id. It then runs the queued functions in order, clears them and unregisters the
 * listener.
 */
package com.quatetix.business_base.device

import com.ss.android.deviceregister.DeviceRegisterManager

/**
 * 任务类型: iid 就绪回调
 */
private var listener: DeviceRegisterManager.OnDeviceConfigUpdateListener? = null

private val functionsOnIidReady = mutableListOf<() -> Unit>()

fun runOnInstallIdReady(function: () -> Unit) {
    if (!DeviceRegisterManager.getInstallIdWithBackup().isNullOrBlank()) {
        function()
    } else {
        functionsOnIidReady += function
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
        !DeviceRegisterManager.getInstallIdWithBackup().isNullOrBlank() -> {
            functionsOnIidReady.forEach { function ->
                function()
            }
            functionsOnIidReady.clear()
            // Unregistering before nulling the field means a later queued call registers a fresh
            // listener rather than adding a second live one.
            DeviceRegisterManager.removeOnDeviceConfigUpdateListener(listener)
            listener = null
        }
    }
}
