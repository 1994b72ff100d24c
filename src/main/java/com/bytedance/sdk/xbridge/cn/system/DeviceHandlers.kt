package com.bytedance.sdk.xbridge.cn.system

import android.content.Context
import android.os.Vibrator
import android.view.WindowManager
import com.bytedance.sdk.xbridge.cn.registry.core.BridgeCallContext
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.CompletionBlock
import com.bytedance.sdk.xbridge.cn.registry.core.utils.ModelCreator

// x.allowCaptureScreen, x.setScreenOn and x.stopVibrate on the calling page's window and the device.

/**
 * x.allowCaptureScreen: a page that disallows capture marks its window secure (the xbridge3 Creator's
 * class).
 */
class AllowCaptureScreenMethod2 : AllowCaptureScreenMethod() {
    override fun handle(bridgeContext: BridgeCallContext, params: AllowCaptureScreenParams, callback: CompletionBlock<AllowCaptureScreenResult>) {
        val window = bridgeContext.activity?.window ?: return callback.onFailure(0, "Context not provided in host")
        if (params.allow) window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE) else window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        callback.onSuccess(ModelCreator.create(AllowCaptureScreenResult::class))
    }
}

class SetScreenOnHandler : SetScreenOnMethod() {
    override fun handle(bridgeContext: BridgeCallContext, params: SetScreenOnParams, callback: CompletionBlock<SetScreenOnResult>) {
        val window = bridgeContext.activity?.window ?: return callback.onFailure(0, "Context not provided in host")
        if (params.isOn) window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) else window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        callback.onSuccess(ModelCreator.create(SetScreenOnResult::class))
    }
}

class StopVibrateHandler : StopVibrateMethod() {
    override fun handle(bridgeContext: BridgeCallContext, params: StopVibrateParams, callback: CompletionBlock<StopVibrateResult>) {
        val activity = bridgeContext.activity ?: return callback.onFailure(0, "Context not provided in host")
        (activity.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator)?.cancel()
        callback.onSuccess(ModelCreator.create(StopVibrateResult::class))
    }
}
