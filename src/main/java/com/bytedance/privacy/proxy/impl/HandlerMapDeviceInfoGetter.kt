/*
 * Reads a device identifier by calling the create path of the handler registered for the type. It
 * returns null when no handler exists or when the handler throws.
 */
package com.bytedance.privacy.proxy.impl

import android.os.Bundle
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.privacy.proxy.PrivacyManager
import com.bytedance.privacy.proxy.contract.BundleCaller
import com.bytedance.privacy.proxy.contract.ServiceCaller
import com.bytedance.privacy.proxy.utils.ProxyEventLogger

/**
 * Reads device info directly through the registered handlers.
 */
class HandlerMapDeviceInfoGetter(private val handlerMap: Map<String, ServiceCaller<*>>) : BundleCaller {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun call(type: String, b: Bundle?): String? {
        val patchResult = PatchProxy.proxy(arrayOf<Any?>(type, b), this, changeQuickRedirect, false, 46751)
        if (patchResult.isSupported) { return patchResult.result as String? }

        // Stays null unless the handler returns a string.
        var result: String? = null
        handlerMap[type]?.let { caller ->
            try {
                // 这里不经过权限校验
                result = caller.create(PrivacyManager.application, type, b) as? String
            } catch (t: Throwable) {
                // The failure is reported with its type and swallowed, so callers such as the
                // proxy see a null result instead of an exception.
                ProxyEventLogger.reportInvokeException(type, t)
            }
        }
        return result
    }
}
