/*
 * Applies up to three status bar changes to the calling activity, in a fixed order: icon style,
 * visibility, then background color. Style and visible are skipped when null. The color is passed
 * on whether or not it is set, leaving a null color to StatusBarHelper.
 */
package com.bytedance.sdk.xbridge.cn.ui

import com.bytedance.sdk.xbridge.cn.registry.core.BridgeCallContext
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.CompletionBlock
import com.bytedance.sdk.xbridge.cn.registry.core.utils.ModelCreator
import com.bytedance.sdk.xbridge.cn.ui.utils.StatusBarHelper

/**
 * x.configureStatusBar on the page's activity through StatusBarHelper; "dark" style draws dark icons.
 */
class ConfigureStatusBarHandler : ConfigureStatusBarMethod() {
    override fun handle(bridgeContext: BridgeCallContext, params: ConfigureStatusBarParams, callback: CompletionBlock<ConfigureStatusBarResult>) {
        val activity = bridgeContext.activity ?: return callback.onFailure(0, "context is null")
        // The flag is true only for the exact string "dark"; any other style value passes false.
        params.style?.let { StatusBarHelper.setLightStatusBarIcons(activity, activity.window, it == "dark") }
        // visible=false enters notch fullscreen, true leaves fullscreen and null changes nothing.
        when (params.visible) {
            true -> StatusBarHelper.exitFullscreen(activity)
            false -> StatusBarHelper.applyNotchFullscreen(activity)
            null -> Unit
        }
        // This runs after the fullscreen change, so the color is applied to the bar as it stands
        // after it.
        StatusBarHelper.setStatusBarColor(activity, params.backgroundColor)
        callback.onSuccess(ModelCreator.create(ConfigureStatusBarResult::class))
    }
}
