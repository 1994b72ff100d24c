package com.bytedance.sdk.xbridge.cn.runtime.depend

import android.app.Activity
import android.content.Context
import com.bytedance.sdk.xbridge.cn.registry.core.BridgeCallContext

/**
 * The host app's runtime permission requests for x.requestPermission.
 */
interface IHostPermissionDepend {
    fun isPermissionAllGranted(context: Context, vararg permission: String?): Boolean

    fun requestPermission(
        activity: Activity,
        bridgeContext: BridgeCallContext,
        bridgeName: String,
        vararg permissions: String,
        callback: OnPermissionCallback
    )
}

/**
 * The outcome of a permission request: [granted] when all were granted, and each one's state.
 */
interface OnPermissionCallback {
    fun onResult(granted: Boolean, results: Map<String, PermissionState>)
}

enum class PermissionState {
    GRANTED,
    DENIED,
    REJECTED
}

/**
 * The host's location permission request, which may also ask to turn location services on.
 */
interface IHostLocationPermissionDepend {
    fun requestPermission(activity: Activity, bridgeContext: BridgeCallContext, bridgeName: String, callback: OnPermissionGrantCallback)
}

interface OnPermissionGrantCallback {
    fun onAllGranted()

    fun onNotGranted()
}
