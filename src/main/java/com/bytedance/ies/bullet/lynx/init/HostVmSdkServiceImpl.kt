/*
 * Implements the host VM SDK service by reporting the enabled flag given at construction and two
 * fixed plugin names.
 */
package com.bytedance.ies.bullet.lynx.init

import com.bytedance.vmsdk.service.IHostVmSdkService

class HostVmSdkServiceImpl (private val enabled: Boolean) : IHostVmSdkService {
    private val TAG = "HostVmSdkServiceImpl"

    override fun isEnabled(): Boolean {
        return enabled
    }

    /**
     * Both plugin names are constants and do not depend on the enabled flag.
     */
    override fun getV8PluginName(): String {
        return "com.ss.android.ugc.aweme.v8"
    }
    override fun getVmSdkPluginName(): String {
        return "com.ss.android.ugc.aweme.vmsdk_plugin"
    }
}
