package com.quatetix.xiaohe.app_doctor.webview

import android.app.Application
import com.bytedance.sdk.bridge.api.BridgeService
import com.bytedance.sdk.bridge.b.BridgeAuthFilter

/**
 * The app's JS bridge service; App registers it when the settings turn JSB auth on. Its auth filter lets the bridge
 * run calls only from pages that the pay SDK's URL rule accepts.
 */
class BridgeServiceImpl(val application: Application) : BridgeService {
    override fun getAuthFilters(): List<BridgeAuthFilter<String>> = listOf(H5UrlPermissionChecker)
}
