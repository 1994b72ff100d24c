/*
 * Routes device identifier requests by type. The handler registered for the type is asked first.
 * If it yields no string, the query delegate is asked, and any value it returns is passed back to
 * the handler through send. The map and the delegate are built lazily once and shared.
 */
package com.bytedance.privacy.proxy.impl

import android.os.Bundle
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.privacy.proxy.PrivacyManager
import com.bytedance.privacy.proxy.contract.BundleCaller
import com.bytedance.privacy.proxy.contract.ServiceCaller
import com.bytedance.privacy.proxy.ipc.DeviceInfoDelegate
import java.util.concurrent.ConcurrentHashMap

object DeviceInfoProxy : BundleCaller {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    private val deviceInfoHandlerMap: Map<String, ServiceCaller<*>> by lazy {
        // Each method first offers its arguments to the patch proxy; when the proxy reports the
        // call as supported, its result replaces the body.
        val patchResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 46753)
        if (patchResult.isSupported) { return@lazy patchResult.result as ConcurrentHashMap<String, ServiceCaller<*>> }

        ConcurrentHashMap<String, ServiceCaller<*>>().apply {
            put("DEVICE_ID", PhoneIdentifierHandler())
            put("IMEI", PhoneIdentifierHandler())
        }
    }

    private val queryDelegate: BundleCaller by lazy {
        val patchResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 46754)
        if (patchResult.isSupported) { return@lazy patchResult.result as BundleCaller }

        if (PrivacyManager.adapter.isEnabled())
            HandlerMapDeviceInfoGetter(deviceInfoHandlerMap)
        else
            DeviceInfoDelegate
    }

    override fun call(type: String, b: Bundle?): String? {
        val patchResult = PatchProxy.proxy(arrayOf<Any?>(type, b), this, changeQuickRedirect, false, 46756)
        if (patchResult.isSupported) { return patchResult.result as String? }

        // Unregistered types return null without consulting the delegate.
        val proxy: ServiceCaller<*>? = deviceInfoHandlerMap[type]
        return proxy?.let {
            // Only a null or non-string result falls through to the delegate; an empty string from
            // the handler is returned as is.
            it.invoke(PrivacyManager.application, type, b) as? String
                ?: queryDelegate.call(type, b)?.apply { it.send(type, b, this) }
        }
    }
}
