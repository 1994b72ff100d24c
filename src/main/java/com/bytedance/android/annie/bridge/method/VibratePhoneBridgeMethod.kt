/*
 * Vibrates the device once through the Vibrator system service. On Android O and later it uses a
 * one-shot VibrationEffect at default amplitude, and below that the older duration call.
 */
package com.bytedance.android.annie.bridge.method

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import com.bytedance.ies.web.jsbridge2.CallContext
import com.bytedance.ies.web.jsbridge2.PermissionGroup
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod
import org.json.JSONObject

/**
 * "vibrate": vibrates the phone for "duration" ms (400 when not given); fails on a device without
 * a vibrator.
 */
class VibratePhoneBridgeMethod : StatefulBridgeMethod<JSONObject, JSONObject>() {
    override val permissionGroup: PermissionGroup = PermissionGroup.PROTECTED

    override fun invoke(params: JSONObject, context: CallContext) {
        val duration = params.optLong("duration", 400L)
        // A null context, or a service that is not a Vibrator, gives null here and leads to the
        // failure below.
        val vibrator = context.context?.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
        // A duration of zero or less, for example {"duration": 0}, fails the same way as a missing
        // vibrator.
        if (vibrator == null || !vibrator.hasVibrator() || duration <= 0) {
            finishWithFailure(IllegalStateException("can not vibrate"))
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            @Suppress("DEPRECATION")
            vibrator.vibrate(duration)
        }
        finishWithResult(JSONObject().put("msg", "SUCCESS"))
    }
}
