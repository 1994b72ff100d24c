/*
 * Acts as a no-argument factory for a listener that only calls reportScene("did-iid-update") each
 * time registration info changes; the other two callbacks do nothing.
 */
package com.quatetix.aurora_mssdk

import com.ss.android.deviceregister.DeviceRegisterManager

internal object ListenerFactory : () -> DeviceRegisterManager.OnDeviceConfigUpdateListener {
    override fun invoke(): DeviceRegisterManager.OnDeviceConfigUpdateListener {
        return object : DeviceRegisterManager.OnDeviceConfigUpdateListener {

            override fun onDeviceRegistrationInfoChanged(did: String, iid: String) {
                reportScene("did-iid-update")
            }

            override fun onRemoteConfigUpdate(newDevice: Boolean, newInstall: Boolean) {

            }

            override fun onDidLoadLocally(registered: Boolean) {

            }
        }
    }
}
