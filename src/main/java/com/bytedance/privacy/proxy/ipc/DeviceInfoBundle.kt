/*
 * Defines the Bundle extension properties that make up the IPC request and reply.
 * DeviceInfoDelegate writes the type and invoker into a request, and DeviceInfoStub reads the type
 * back and writes the value into its reply. Each accessor is backed by a file-level delegate
 * holding its fixed key. Apart from the invokerProcessName getter, every accessor first calls
 * PatchProxy with the file-level changeQuickRedirect, no receiver and the static flag set, and
 * skips the delegate when the result is supported.
 */
package com.bytedance.privacy.proxy.ipc

import android.os.Bundle
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

// Hook slot for the hotfix framework
@JvmField
var changeQuickRedirect: ChangeQuickRedirect? = null

/**
 * The delegates keep only a key name and no per-bundle state, so one instance serves every Bundle
 * these properties are used on.
 */
private val deviceInfoTypeDelegate = BundleStringDelegate("device_info_type")

private val deviceInfoValueDelegate = BundleStringDelegate("device_info_value")

private val invokerProcessNameDelegate = BundleStringDelegate("process_name")

/**
 * -1 is what slotIndex reads on any bundle where it was never set.
 */
private val slotIndexDelegate = BundleIntDelegate("slot_index", -1)

var Bundle.deviceInfoType: String?
    get() {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(this), null, changeQuickRedirect, true, 46770)
        if (result.isSupported) {
            return result.result as String?
        }
        // Bundle::deviceInfoType is passed only to satisfy the delegate signature; the key comes
        // from the delegate.
        return deviceInfoTypeDelegate.getValue(this, Bundle::deviceInfoType)
    }
    set(value) {
        if (PatchProxy.proxy(arrayOf<Any?>(this, value), null, changeQuickRedirect, true, 46768).isSupported) {
            return
        }
        deviceInfoTypeDelegate.setValue(this, Bundle::deviceInfoType, value)
    }

var Bundle.deviceInfoValue: String?
    get() {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(this), null, changeQuickRedirect, true, 46764)
        if (result.isSupported) {
            return result.result as String?
        }
        return deviceInfoValueDelegate.getValue(this, Bundle::deviceInfoValue)
    }
    set(value) {
        if (PatchProxy.proxy(arrayOf<Any?>(this, value), null, changeQuickRedirect, true, 46769).isSupported) {
            return
        }
        deviceInfoValueDelegate.setValue(this, Bundle::deviceInfoValue, value)
    }

var Bundle.invokerProcessName: String?
    get() = invokerProcessNameDelegate.getValue(this, Bundle::invokerProcessName)
    set(value) {
        if (PatchProxy.proxy(arrayOf<Any?>(this, value), null, changeQuickRedirect, true, 46766).isSupported) {
            return
        }
        invokerProcessNameDelegate.setValue(this, Bundle::invokerProcessName, value)
    }

var Bundle.slotIndex: Int
    get() {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(this), null, changeQuickRedirect, true, 46771)
        if (result.isSupported) {
            return result.result as Int
        }
        return slotIndexDelegate.getValue(this, Bundle::slotIndex)
    }
    set(value) {
        if (PatchProxy.proxy(arrayOf<Any?>(this, value), null, changeQuickRedirect, true, 46767).isSupported) {
            return
        }
        slotIndexDelegate.setValue(this, Bundle::slotIndex, value)
    }
