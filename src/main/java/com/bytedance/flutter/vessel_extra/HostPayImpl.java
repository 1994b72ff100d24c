/*
 * Runs a payment for the Flutter side. pay checks the activity and the "data" object in params,
 * creates a shared IWXAPI from params' "wxAppId" if none exists yet, then starts an SSPaySession
 * from SSPayManager. Failures before and during session creation reach callback.onError as
 * VesselRuntimeException, whose message is a JSON object with "code" and "info". The session's
 * onPayResult delivers a map with "code" and "result", and also posts a PayCallbackEvent to a
 * message bus that is looked up by reflection. The session's analytics events go to AppLog2.
 */
package com.bytedance.flutter.vessel_extra;

import android.app.Activity;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.flutter.vessel.common.VesselRuntimeException;
import com.bytedance.flutter.vessel.host.api.business.IHostPayService;
import com.bytedance.flutter.vessel.host.api.business.PayCallbackEvent;
import com.bytedance.flutter.vessel.utils.GsonUtils;
import com.bytedance.flutter.vessel.utils.ReflectUtils;
import com.bytedance.flutter.vessel_extra.pay.PayException;
import com.bytedance.flutter.vessel_extra.pay.SSLogPayCallback;
import com.bytedance.flutter.vessel_extra.pay.SSPayManager;
import com.bytedance.flutter.vessel_extra.pay.SSPaySession;
import com.bytedance.flutter.vessel_extra.pay.UnsupportedPayException;
import com.bytedance.flutter.vessel_extra.pay.WXNotInstalledException;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.transbridgefluimpl.util.Calls;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ss.android.common.event.AppLog2;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HostPayImpl implements IHostPayService {

    public static final String TAG = "HostPayImpl";

    /**
     * Negative codes that createError puts in the "code" field, one for each failure path in pay.
     */
    public static final int ACTIVITY_IS_NULL = -1;
    public static final int DATA_IS_NULL = -2;
    public static final int WX_IS_NOT_INSTALLED = -3;
    public static final int PAY_RES = -4;
    public static final int NO_SUPPORT_PAY = -5;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created on the first pay call that carries a non-empty wxAppId and reused afterwards, even
     * when a later call passes another id. It may stay null, and is then handed to newSession as
     * null.
     */
    private IWXAPI mWxApi;

    /**
     * Builds the error given to callback.onError. For code -2 and "data is null", the exception
     * message is {"code":-2,"info":"data is null"}, so both fields can be parsed back from the
     * message text.
     */
    VesselRuntimeException createError(int code, String error) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(code), error}, this, changeQuickRedirect, false,
                24108);
        if (result.isSupported) {
            return (VesselRuntimeException) result.result;
        }
        JsonObject object = new JsonObject();
        object.addProperty("code", code);
        object.addProperty("info", error);
        return new VesselRuntimeException(object.toString());
    }

    @Override
    public void pay(final Activity activity, JsonObject params, JsonElement nullElement, final Calls.RCallBack<Map> callback) {
        if (PatchProxy.proxy(new Object[]{activity, params, nullElement, callback}, this, changeQuickRedirect, false, 24107).isSupported) {
            return;
        }
        // A null params is reported with the same ACTIVITY_IS_NULL code and "Activity is null"
        // text as a null activity.
        if (activity == null || params == null) {
            callback.onError(createError(ACTIVITY_IS_NULL, "Activity is null"));
            return;
        }

        // A missing "data" member gives null here and leads to the DATA_IS_NULL error. The whole
        // object is later passed to the session as JSON text.
        final JsonObject data = params.getAsJsonObject("data");
        if (data == null) {
            callback.onError(createError(DATA_IS_NULL, "data is null"));
            return;
        }

        if (mWxApi == null) {
            String wxAppId = GsonUtils.getString(params, "wxAppId", "");
            if (!StringUtils.isEmpty(wxAppId)) {
                mWxApi = WXAPIFactory.createWXAPI(activity, wxAppId, true);
            }
        }

        try {
            // Created for each pay call, so it captures that call's callback and turns the
            // session's results into callback and bus calls.
            SSLogPayCallback ssLogPayCallback = new SSLogPayCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onLogUpload(String eventName, JSONObject jsonObject) {
                    if (PatchProxy.proxy(new Object[]{eventName, jsonObject}, this, changeQuickRedirect, false, 24106).isSupported) {
                        return;
                    }
                    AppLog2.onEvent(eventName, jsonObject);
                }

                @Override
                public void onPayResult(int code, String msg) {
                    if (PatchProxy.proxy(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 24105).isSupported) {
                        return;
                    }
                    // The result map goes to callback first and the PayCallbackEvent is posted
                    // after. Any exception, including a missing BusProvider class, is caught and
                    // ignored, so the bus post never affects the caller.
                    try {
                        Map re = new HashMap();
                        re.put("code", code);
                        re.put("result", msg);
                        callback.onResult(re);

                        PayCallbackEvent event = new PayCallbackEvent(code);
                        Class busProviderClz = Class.forName("com.ss.android.messagebus.BusProvider");
                        ReflectUtils.invokeMethod(busProviderClz, "post", event);
                    } catch (Throwable e) {
                    }
                }
            };
            // If newSession returns null, no session starts and callback receives neither a result
            // nor an error.
            SSPaySession session = SSPayManager.inst().newSession(activity, mWxApi, data.toString(), ssLogPayCallback);
            if (session != null) {
                session.start();
            }
        } catch (WXNotInstalledException e) {
            callback.onError(createError(WX_IS_NOT_INSTALLED, "WX is not install"));
        } catch (UnsupportedPayException e) {
            callback.onError(createError(NO_SUPPORT_PAY, e.toString()));
        } catch (PayException e) {
            // A positive resource id is sent as its decimal text, e.g. id 42 gives "info":"42";
            // otherwise the exception's toString text is used.
            if (e.getErrResId() > 0) {
                callback.onError(createError(PAY_RES, String.valueOf(e.getErrResId())));
            } else {
                callback.onError(createError(PAY_RES, e.toString()));
            }
        }
    }
}
