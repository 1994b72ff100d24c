package com.quatetix.xiaohe.app_doctor.webview

import android.app.Application
import com.bytedance.sdk.bridge.api.BridgeService

/**
 * The app's JS bridge service; App registers it when the settings turn JSB auth on.
 */
class BridgeServiceImpl(val application: Application) : BridgeService
