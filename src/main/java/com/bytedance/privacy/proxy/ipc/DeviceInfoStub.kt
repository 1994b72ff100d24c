package com.bytedance.privacy.proxy.ipc

import android.os.Bundle
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.privacy.proxy.BundleRemote
import com.bytedance.privacy.proxy.impl.DeviceInfoProxy
import com.bytedance.privacy.proxy.utils.JsonConverter

/**
 * Server side of the device-info IPC. It reads the request type, asks DeviceInfoProxy for the
 * value, and returns it JSON-encoded in a new reply Bundle.
 */
class DeviceInfoStub : BundleRemote.Stub() {

    override fun call(params: Bundle): Bundle? {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(params), this, changeQuickRedirect, false, 46763)
        if (proxyResult.isSupported) {
            return proxyResult.result as Bundle?
        }
        val result = Bundle()

        // Without a type, an empty bundle is returned, so the client reads a null deviceInfoValue
        // and returns null.
        val type = params.deviceInfoType ?: return result
        result.deviceInfoType = type
        // A null answer from DeviceInfoProxy leaves the value null. Otherwise it is encoded with
        // JsonConverter.toJson, which the client reverses with fromJson.
        result.deviceInfoValue = DeviceInfoProxy.call(type, params)?.let { JsonConverter.toJson(it) }

        return result
    }

    companion object {
        // Hook slot for the hotfix framework
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
