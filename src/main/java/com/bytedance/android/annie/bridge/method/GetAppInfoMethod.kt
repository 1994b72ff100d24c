/*
 * Bridge method that answers a page's request for app and device details in one synchronous call.
 * invoke fills a GetAppInfoResultModel from the global runtime config, Build constants and
 * ActivityUtil screen helpers, with the private helpers supplying version, network type and ABI
 * bitness. It then passes the model to finishWithResult. Fields taken from the config stay null
 * when appInfo or deviceInfo is missing.
 */
package com.bytedance.android.annie.bridge.method

import android.app.Activity
import android.os.Build
import android.text.TextUtils
import com.bytedance.android.annie.bridge.method.abs.AbsGetAppInfoMethod
import com.bytedance.android.annie.bridge.method.abs.GetAppInfoResultModel
import com.bytedance.android.annie.bridge.method.util.ActivityUtil
import com.bytedance.android.annie.runtime.AnnieRuntime
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.web.jsbridge2.CallContext
import com.google.gson.JsonObject

class GetAppInfoMethod : AbsGetAppInfoMethod<JsonObject, GetAppInfoResultModel>() {

    override fun invoke(params: JsonObject, callBackCenter: CallContext) {
        if (PatchProxy.proxy(arrayOf<Any>(params, callBackCenter), this, patchRedirect, false, 5101).isSupported) {
            return
        }
        val context = callBackCenter.context
        // The application context is used for resources and screen metrics; the call context is
        // passed as well for width, height and safe area.
        val realContext = context.applicationContext
        val realResult = GetAppInfoResultModel().apply {
            // code 1 and SUCCESS are set unconditionally; helpers that fail return null instead of
            // failing the call.
            code = 1
            msg = "SUCCESS"
            // Converted to String with String.valueOf; null when there is no appInfo or appId.
            appID = AnnieRuntime.getGlobalConfig().appInfo?.appId?.let { java.lang.String.valueOf(it) }
            appName = AnnieRuntime.getGlobalConfig().appInfo?.appName
            appVersion = getAppVersion(callBackCenter)
            channel = AnnieRuntime.getGlobalConfig().appInfo?.channel
            language = AnnieRuntime.getGlobalConfig().appInfo?.language
            teenMode = AnnieRuntime.getGlobalConfig().appInfo?.isTeenMode
            appTheme = AnnieRuntime.getGlobalConfig().appInfo?.appTheme
            osVersion = Build.VERSION.RELEASE
            devicePlatform = "android"
            deviceID = AnnieRuntime.getGlobalConfig().deviceInfo?.deviceId
            deviceModel = Build.MODEL
            networkType = getNetworkType(callBackCenter)
            screenOrientation = ActivityUtil.getScreenOrientation(realContext)
            updateVersionCode = AnnieRuntime.getGlobalConfig().appInfo?.updateVersionCode
            statusBarHeight = ActivityUtil.getStatusBarHeight(ActivityUtil.getStatusBarResourceId(realContext),
                    realContext)
            carrier = AnnieRuntime.getGlobalConfig().deviceInfo?.carrier
            screenWidth = ActivityUtil.getScreenWidth(callBackCenter.context, realContext)
            screenHeight = ActivityUtil.getScreenHeight(callBackCenter.context, realContext)
            // A context that is not an Activity is passed as null.
            safeArea = ActivityUtil.getSafeArea(callBackCenter.context as? Activity, realContext)
            is32Bit = is32BitDevice()
        }
        finishWithResult(realResult)
    }

    private fun is32BitDevice(): Boolean {
        val proxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, patchRedirect, false, 5104)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        // True only on API 21 and later when the device lists no 64-bit ABIs; older devices report
        // false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.SUPPORTED_64_BIT_ABIS.isEmpty()
    }

    private fun getAppVersion(callBackCenter: CallContext): String? {
        val proxyResult = PatchProxy.proxy(arrayOf<Any>(callBackCenter), this, patchRedirect, false, 5102)
        if (proxyResult.isSupported) {
            return proxyResult.result as String?
        }
        // Reads versionName from the package manager. A thrown lookup or an empty name falls back
        // to versionName from the config; for example, a null from the package manager yields the
        // config value.
        return try {
            val context = callBackCenter.context
            val pm = context.packageManager
            val pi = pm.getPackageInfo(callBackCenter.context.packageName, 0)
            pi.versionName
        } catch (ignore: Throwable) {
            null
        }.let {
            if (TextUtils.isEmpty(it)) {
                AnnieRuntime.getGlobalConfig().appInfo?.versionName
            } else {
                it
            }
        }
    }

    private fun getNetworkType(callBackCenter: CallContext): String? {
        val proxyResult = PatchProxy.proxy(arrayOf<Any>(callBackCenter), this, patchRedirect, false, 5103)
        if (proxyResult.isSupported) {
            return proxyResult.result as String?
        }
        return try {
            val context = callBackCenter.context
            // Any exception yields null, so networkType may be absent from the result.
            NetworkUtils.getNetworkTypeName(context.applicationContext)
        } catch (ignore: Throwable) {
            null
        }
    }

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
}
