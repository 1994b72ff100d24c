/*
 * Lets bridge callers read and set whether the hosting Activity's window keeps the screen on,
 * through the FLAG_KEEP_SCREEN_ON window flag. Both sub-methods reach the Activity through the
 * bridge view's parent and share isEnabled to test the flag.
 */
package com.bytedance.flutter.vessel.bridge.api.device;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.bytedance.flutter.vessel.transbridge.BridgeModule;
import com.bytedance.transbridge.core.IBridgeContext;
import com.bytedance.transbridge.core.IBridgeResult;
import com.bytedance.transbridgefluimpl.annotations.SubMethod;
import com.bytedance.transbridgefluimpl.models.BridgeResult;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import io.reactivex.Single;

public class VLScreenBridge extends BridgeModule {
    @SubMethod
    public Single<IBridgeResult> isKeepScreenOn(IBridgeContext context, String method, JsonObject param) {
        // Window flags are reached through an Activity, so any other Context is rejected with an
        // error result.
        Context currentContext = ((View) context.getView().getParent()).getContext();
        if (!(currentContext instanceof Activity)) {
            return BridgeResult.createSingleErrorBridgeResult("Context is not an Activity");
        }
        Activity activity = (Activity) currentContext;

        if (activity == null) {
            return BridgeResult.createSingleErrorBridgeResult("main activity is released");
        }
        return BridgeResult.createSingleSuccessBridgeResult(new JsonPrimitive(isEnabled(activity)));
    }

    @SubMethod
    public Single<IBridgeResult> setKeepScreenOn(IBridgeContext context, String method, JsonObject param) {
        Context currentContext = ((View) context.getView().getParent()).getContext();
        if (!(currentContext instanceof Activity)) {
            return BridgeResult.createSingleErrorBridgeResult("Context is not an Activity");
        }
        Activity activity = (Activity) currentContext;
        // The params must carry an enable boolean.
        boolean enable = param.get("enable").getAsBoolean();
        if (activity == null) {
            return BridgeResult.createSingleErrorBridgeResult("main activity is released");
        }
        // The flag is changed only when its current state differs from the request, so repeated
        // calls with the same value leave the window untouched.
        boolean flag = isEnabled(activity);
        if (enable) {
            if (!flag) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        } else {
            if (flag) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
        return BridgeResult.createSingleSuccessBridgeResult(JsonNull.INSTANCE);
    }

    private boolean isEnabled(Activity activity) {
        // Masks the window's flag bits; any non-zero result means keep-screen-on is set.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }
}
