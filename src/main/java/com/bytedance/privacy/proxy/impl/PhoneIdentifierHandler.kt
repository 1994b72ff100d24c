/*
 * Serves the DEVICE_ID and IMEI identifiers in two ways. The invoke path only returns a value
 * previously stored in the privacy policy. It gives an empty string on Android 10 and later,
 * without READ_PHONE_STATE, or when the adapter is disabled. The create path reads the identifier
 * from TelephonyManager and records it with the auditor when the policy does not allow the call.
 * send stores non-empty values back into the policy, keyed by an API method name and a slot index.
 */
package com.bytedance.privacy.proxy.impl

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.telephony.TelephonyManager
import androidx.core.app.ActivityCompat
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.privacy.proxy.PrivacyManager
import com.bytedance.privacy.proxy.audit.PrivacyAuditor
import com.bytedance.privacy.proxy.contract.ServiceCaller
import com.bytedance.privacy.proxy.ipc.slotIndex
import com.bytedance.privacy.proxy.policy.PrivacyPolicy

/**
 * 电话标识相关拦截
 */
class PhoneIdentifierHandler: ServiceCaller<String?> {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun invoke(context: Context, type: String, bundle: Bundle?): String? {
        return readValueChecked(context, type, bundle)
    }

    override fun create(context: Context, type: String, bundle: Bundle?): String? {
        return fetchValueAndAudit(context, type, bundle)
    }

    fun readValueChecked(context: Context, type: String, bundle: Bundle?): String? {
        val patchResult = PatchProxy.proxy(arrayOf<Any?>(context, type, bundle), this, changeQuickRedirect, false, 46748)
        if (patchResult.isSupported) { return patchResult.result as String? }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // An empty string, unlike null, is a string, so the proxy returns it without falling
            // back to its delegate.
            return ""
        }

        if (ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_PHONE_STATE
            ) != PackageManager.PERMISSION_GRANTED) {
            return ""
        }

        return if (PrivacyManager.adapter.isEnabled())
            // May be null when nothing was stored for this method name and slot, which is what
            // lets the proxy fall back.
            loadStoredValue(type, bundle)
        else
            ""

    }

    fun fetchValueAndAudit(context: Context, type: String, bundle: Bundle?): String? {
        val patchResult = PatchProxy.proxy(arrayOf<Any?>(context, type, bundle), this, changeQuickRedirect, false, 46749)
        if (patchResult.isSupported) { return patchResult.result as String? }

        var value: String? = queryDeviceId(context, type, bundle)
        // The value is read before the policy check, so it is returned whether or not the call is
        // allowed; the check only decides whether it is recorded.
        val permission = PrivacyPolicy.isAllowed(getApiMethodName(type), getSlotIndexSafe(bundle))

        if (!permission) {
            PrivacyAuditor.recordQuery("IMEI", value)
        }

        return value
    }

    override fun send(type: String, bundle: Bundle?, value: String) {
        val patchResult = PatchProxy.proxy(arrayOf<Any?>(type, bundle, value), this, changeQuickRedirect, false, 46745)
        if (patchResult.isSupported) { return }

        // Empty values are not stored, so an empty read never replaces a stored one.
        if (value.length > 0) {
            PrivacyPolicy.storeValue(getApiMethodName(type), value, getSlotIndexSafe(bundle))
        }
    }

    private fun loadStoredValue(type: String, bundle: Bundle?): String? {
        val patchResult = PatchProxy.proxy(arrayOf<Any?>(type, bundle), this, changeQuickRedirect, false, 46744)
        if (patchResult.isSupported) { return patchResult.result as String? }

        return PrivacyPolicy.getValue(getApiMethodName(type), getSlotIndexSafe(bundle))
    }

    private fun queryDeviceId(context: Context, type: String, bundle: Bundle?): String? {
        val patchResult = PatchProxy.proxy(arrayOf<Any?>(context, type, bundle), this, changeQuickRedirect, false, 46743)
        if (patchResult.isSupported) { return patchResult.result as String? }

        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val slotIndex = getSlotIndex(bundle)
        // Example: IMEI for slot 1 on API 28 calls getImei(1); on API 25 neither branch matches
        // and the result is null. DEVICE_ID with slot 0 below API 23 also gives null.
        return when {
            "IMEI" == type && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ->
                if (slotIndex >= 0) tm.getImei(slotIndex) else tm.imei
            "DEVICE_ID" == type ->
                if (slotIndex >= 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) tm.getDeviceId(slotIndex) else null
                } else tm.deviceId
            else -> null
        }
    }

    private fun getApiMethodName(type: String): String {
        val patchResult = PatchProxy.proxy(arrayOf<Any?>(type), this, changeQuickRedirect, false, 46750)
        if (patchResult.isSupported) { return patchResult.result as String }

        return when (type) {
            "DEVICE_ID" -> "getDeviceId"
            "IMEI" -> "getImeiForSlot"
            else -> ""
        }
    }

    private fun getSlotIndex(b: Bundle?): Int {
        val patchResult = PatchProxy.proxy(arrayOf<Any?>(b), this, changeQuickRedirect, false, 46746)
        if (patchResult.isSupported) { return patchResult.result as Int }

        // For a null bundle, -1 selects the no-argument TelephonyManager getters in queryDeviceId.
        return if (b != null) b.slotIndex else -1
    }

    private fun getSlotIndexSafe(b: Bundle?): Int {
        val patchResult = PatchProxy.proxy(arrayOf<Any?>(b), this, changeQuickRedirect, false, 46747)
        if (patchResult.isSupported) { return patchResult.result as Int }

        // Unlike getSlotIndex, this defaults to 0, so for a null bundle the policy key uses slot 0
        // while the read uses the no-argument getter.
        return if (b != null) b.slotIndex else 0
    }
}
