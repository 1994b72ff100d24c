/*
 * Four bridge handlers that act on the calling page's activity: two switch window flags, one
 * cancels vibration and one reports location. Each first takes the activity from the
 * BridgeCallContext and, without one, fails with code 0 before touching the window or any system
 * service. The first three answer at once with an empty result model from ModelCreator. The
 * location handler may answer later, from the permission depend's callback, and builds its reply
 * in a lambda so both paths share it.
 */
package com.bytedance.sdk.xbridge.cn.system

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Vibrator
import android.view.WindowManager
import com.bytedance.sdk.xbridge.cn.registry.core.BridgeCallContext
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.CompletionBlock
import com.bytedance.sdk.xbridge.cn.registry.core.utils.ModelCreator
import com.bytedance.sdk.xbridge.cn.runtime.depend.OnPermissionGrantCallback
import com.bytedance.sdk.xbridge.cn.utils.DependProvider

// x.allowCaptureScreen, x.setScreenOn, x.stopVibrate and x.getLocation on the calling page's window and the device.

/**
 * x.allowCaptureScreen: a page that disallows capture marks its window secure (the xbridge3 Creator's
 * class).
 */
class AllowCaptureScreenHandler : AllowCaptureScreenMethod() {
    override fun handle(bridgeContext: BridgeCallContext, params: AllowCaptureScreenParams, callback: CompletionBlock<AllowCaptureScreenResult>) {
        // The elvis returns the failure's result, so handle ends here and no flag is changed.
        val window = bridgeContext.activity?.window ?: return callback.onFailure(0, "Context not provided in host")
        // allow=true clears FLAG_SECURE so screenshots and recording work again, and allow=false
        // adds it; repeating either call leaves the window as it is.
        if (params.allow) window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE) else window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        callback.onSuccess(ModelCreator.create(AllowCaptureScreenResult::class))
    }
}

class SetScreenOnHandler : SetScreenOnMethod() {
    override fun handle(bridgeContext: BridgeCallContext, params: SetScreenOnParams, callback: CompletionBlock<SetScreenOnResult>) {
        val window = bridgeContext.activity?.window ?: return callback.onFailure(0, "Context not provided in host")
        // The flag belongs to this window only, so the screen is kept on just while this
        // activity's window is shown.
        if (params.isOn) window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) else window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        callback.onSuccess(ModelCreator.create(SetScreenOnResult::class))
    }
}

class StopVibrateHandler : StopVibrateMethod() {
    override fun handle(bridgeContext: BridgeCallContext, params: StopVibrateParams, callback: CompletionBlock<StopVibrateResult>) {
        val activity = bridgeContext.activity ?: return callback.onFailure(0, "Context not provided in host")
        (activity.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator)?.cancel()
        // Success is answered even when the as? cast found no Vibrator and nothing was cancelled.
        callback.onSuccess(ModelCreator.create(StopVibrateResult::class))
    }
}

/**
 * x.getLocation: whether location is on, and the device's last known position; without the location
 * permission the host's location permission depend asks for it first.
 */
class GetLocationHandler : GetLocationMethod() {
    override fun handle(bridgeContext: BridgeCallContext, params: GetLocationParams, callback: CompletionBlock<GetLocationResult>) {
        val activity = bridgeContext.activity ?: return callback.onFailure(0, "Context not provided in host")
        // Reads only the providers enabled now, takes each one's last known fix and keeps the
        // newest by time. For example, a gps fix at time 1000 and a network fix at 2000 report the
        // network one.
        val answer = {
            val manager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val providers = manager.getProviders(true)
            val location = providers.mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
            callback.onSuccess(ModelCreator.create(GetLocationResult::class).apply {
                // enable is whether any provider is on, not whether a fix was found.
                enable = providers.isNotEmpty()
                // With no fix at all, latitude and longitude stay unset while enable may still be
                // true.
                location?.let {
                    latitude = it.latitude
                    longitude = it.longitude
                }
            })
        }
        // Either fine or coarse permission is enough, so an app granted only coarse location skips
        // the request.
        if (activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
            activity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return answer()
        }
        // With no location permission depend the call fails at once, with the same message as a
        // refusal.
        val depend = DependProvider.getLocationPermissionDepend(bridgeContext) ?: return callback.onFailure(0, "location permission denied")
        // The method's name property is handed to the depend, and the handler answers only from
        // the two callbacks below.
        depend.requestPermission(activity, bridgeContext, name, object : OnPermissionGrantCallback {
            override fun onAllGranted() = answer()

            override fun onNotGranted() = callback.onFailure(0, "location permission denied")
        })
    }
}
