/*
 * Keeps one process-wide set of host callbacks for the cashier. Setters store them, pages read
 * them back through getters, and results, events and monitor records go to the observer when one
 * is set. The pay result is built lazily by setResultCode or setCallBackInfo and is delivered only
 * by notifyResult or notifyCallback.
 */
package com.android.ttcjpaysdk.base;

import android.app.Activity;

import com.android.ttcjpaysdk.ttcjpayapi.CJOuterPayCallback;
import com.android.ttcjpaysdk.ttcjpayapi.IBlockDialog;
import com.android.ttcjpaysdk.ttcjpayapi.IGeneralPay;
import com.android.ttcjpaysdk.ttcjpayapi.IH5PayCallback;
import com.android.ttcjpaysdk.ttcjpayapi.ITTCJPayPhoneCarrierService;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayDoFaceLive;
import com.android.ttcjpaysdk.ttcjpayapi.ICustomActionListener;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayObserver;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Holds the host's callbacks for one cashier session and hands them the result and the tracking
 * events of the screens.
 */
public class CJPayCallBackCenter {
    private static final CJPayCallBackCenter INSTANCE = new CJPayCallBackCenter();

    private TTCJPayObserver observer;
    private CJOuterPayCallback outerPayCallback;
    private TTCJPayResult payResult;
    private ICustomActionListener customActionListener;
    private IBlockDialog blockDialog;
    private IGeneralPay generalPay;
    private ITTCJPayPhoneCarrierService phoneCarrierService;
    private TTCJPayDoFaceLive faceLive;
    /**
     * Keyed by the id a page was opened with. Putting the same id again replaces the earlier
     * callback, and getting an unknown id returns null.
     */
    private final Map<Integer, IH5PayCallback> h5PayCallbacks = new HashMap<>();

    public static CJPayCallBackCenter getInstance() {
        return INSTANCE;
    }

    public TTCJPayObserver getObserver() {
        return observer;
    }

    /**
     * Returns this, so the result setters can be chained after it.
     */
    public CJPayCallBackCenter setObserver(TTCJPayObserver observer) {
        this.observer = observer;
        return this;
    }

    public CJOuterPayCallback getOuterPayCallback() {
        return outerPayCallback;
    }

    public void setOuterPayCallback(CJOuterPayCallback outerPayCallback) {
        this.outerPayCallback = outerPayCallback;
    }

    public ICustomActionListener getCustomActionListener() {
        return customActionListener;
    }

    public void setCustomActionListener(ICustomActionListener customActionListener) {
        this.customActionListener = customActionListener;
    }

    public IBlockDialog getBlockDialog() {
        return blockDialog;
    }

    public void setBlockDialog(IBlockDialog blockDialog) {
        this.blockDialog = blockDialog;
    }

    public IGeneralPay getGeneralPay() {
        return generalPay;
    }

    public void setGeneralPay(IGeneralPay generalPay) {
        this.generalPay = generalPay;
    }

    public ITTCJPayPhoneCarrierService getPhoneCarrierService() {
        return phoneCarrierService;
    }

    public void setPhoneCarrierService(ITTCJPayPhoneCarrierService phoneCarrierService) {
        this.phoneCarrierService = phoneCarrierService;
    }

    public void setFaceLive(TTCJPayDoFaceLive faceLive) {
        this.faceLive = faceLive;
    }

    /** Runs the host's face-liveness check; without one the page hears that it failed. */
    public void doFaceLive(Activity activity, Map<String, String> params, TTCJPayDoFaceLive.TTCJPayFaceLiveCallback callback) {
        if (faceLive != null) {
            faceLive.doFaceLive(activity, params, callback);
        } else if (callback != null) {
            // Without a face-live hook the callback still gets an answer: errorCode -1 with a
            // message.
            JSONObject result = new JSONObject();
            try {
                result.put("errorCode", -1).put("errorMsg", "face live unavailable");
            } catch (org.json.JSONException ignored) {
            }
            callback.onResult(result);
        }
    }

    /** Waits for the outcome of the page opened with this callback id. */
    public void putH5PayCallback(int callbackId, IH5PayCallback callback) {
        h5PayCallbacks.put(callbackId, callback);
    }

    public IH5PayCallback getH5PayCallback(int callbackId) {
        return h5PayCallbacks.get(callbackId);
    }

    /** A page's tracking event: its params objects merged. */
    public void onEvent(String event, JSONObject[] params) {
        JSONObject merged = new JSONObject();
        if (params != null) {
            // Null entries are skipped, and a later object overwrites an earlier one on the same
            // key: {a:1} then {a:2,b:3} merge to {a:2,b:3}.
            for (JSONObject one : params) {
                if (one == null) {
                    continue;
                }
                Iterator<String> keys = one.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    try {
                        merged.put(key, one.opt(key));
                    } catch (org.json.JSONException ignored) {
                    }
                }
            }
        }
        // Goes through sendEvent, so the merged event is dropped when no observer is set.
        sendEvent(event, merged);
    }

    /** A page's monitor record. */
    public void onMonitor(String name, JSONObject extra) {
        if (observer != null) {
            // The observer's middle argument is 0 for every record.
            observer.onMonitor(name, 0, extra);
        }
    }

    public TTCJPayResult getPayResult() {
        return payResult;
    }

    public CJPayCallBackCenter setResultCode(int code) {
        // The result is created on first use, so the code and the callback info can be set in
        // either order into the same result.
        if (payResult == null) {
            payResult = new TTCJPayResult();
        }
        payResult.setCode(code);
        return this;
    }

    public CJPayCallBackCenter setCallBackInfo(Map<String, String> callBackInfo) {
        if (payResult == null) {
            payResult = new TTCJPayResult();
        }
        payResult.setCallBackInfo(callBackInfo);
        return this;
    }

    /** Sets the result code and hands the result to the observer. */
    public void notifyCallback(int code) {
        // setResultCode creates the result if it is missing, so this reaches the observer whenever
        // one is set.
        setResultCode(code).notifyResult();
    }

    /** Hands the result set so far to the observer. */
    public void notifyResult() {
        // Nothing is sent before a code or callback info has been set, or after releaseAll.
        if (observer != null && payResult != null) {
            observer.onPayCallback(payResult);
        }
    }

    public void sendEvent(String event, JSONObject params) {
        if (observer == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        if (params != null) {
            Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Each value is flattened with optString, so a nested object or array arrives as
                // its JSON text.
                map.put(key, params.optString(key));
            }
        }
        observer.onEvent(event, map);
    }

    /** Ends the session: the result and the callbacks are dropped. */
    public void releaseAll() {
        // The general pay, phone carrier and face live hooks are not cleared and carry over to the
        // next session.
        payResult = null;
        observer = null;
        outerPayCallback = null;
        customActionListener = null;
        blockDialog = null;
        h5PayCallbacks.clear();
    }
}
