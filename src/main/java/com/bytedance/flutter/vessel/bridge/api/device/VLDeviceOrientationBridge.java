/*
 * Handles one bridge call that sets the requested screen orientation of the Activity hosting the
 * bridge's view. It reads an orientation keyword from the params, reaches the Activity through the
 * view's parent, and maps the keyword to an ActivityInfo constant. It then returns an empty
 * success result, and unknown keywords also succeed without changing anything.
 */
package com.bytedance.flutter.vessel.bridge.api.device;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.flutter.vessel.transbridge.BridgeMethod;
import com.bytedance.transbridge.core.IBridgeContext;
import com.bytedance.transbridge.core.IBridgeResult;
import com.bytedance.transbridgefluimpl.models.BridgeResult;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import io.reactivex.Single;

public class VLDeviceOrientationBridge extends BridgeMethod {
    @Override
    public Single<IBridgeResult> call(IBridgeContext context, String method, JsonObject param) {
        // The params must carry an orientation string; an empty one is rejected below, after the
        // Activity check.
        String orientation = param.get("orientation").getAsString();
        // The Activity is found through the parent of the bridge view, since
        // setRequestedOrientation exists only on Activity.
        Context currentContext = ((View) context.getView().getParent()).getContext();
        if (!(currentContext instanceof Activity)) {
            return BridgeResult.createSingleErrorBridgeResult("Context is not an Activity");
        }
        Activity activity = (Activity) currentContext;
        if (TextUtils.isEmpty(orientation) || activity == null) {
            return BridgeResult.createSingleErrorBridgeResult("invalid param: orientation is empty or main activity is released");
        }
        // Each keyword maps to one fixed orientation, except the three auto variants, which pick
        // their constant by API level.
        switch (orientation) {
            case "portrait":
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case "portraitAuto":
                // USER_PORTRAIT, added in API 18, respects the user's rotation preference; older
                // systems fall back to SENSOR_PORTRAIT, which follows the sensor alone.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
                } else {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                }
                break;
            case "reversePortrait":
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                break;
            case "landscape":
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case "landscapeAuto":
                // Same API 18 split as portraitAuto, here between the user and sensor landscape
                // constants.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
                } else {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }
                break;
            case "reverseLandscape":
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                break;
            // Unrecognised keywords land here and leave the orientation unchanged; case order does
            // not matter in a switch, so "auto" below is still matched.
            default:
                break;
            case "auto":
                // FULL_USER allows every rotation subject to the user's preference; before API 18
                // FULL_SENSOR is used instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
                } else {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                }
                break;
        }
        // Success carries JSON null whichever case ran.
        return BridgeResult.createSingleSuccessBridgeResult(JsonNull.INSTANCE);
    }
}
