package com.android.ttcjpaysdk.base;

import com.android.ttcjpaysdk.ttcjpayapi.CJOuterPayCallback;
import com.android.ttcjpaysdk.ttcjpayapi.IBlockDialog;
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

    public static CJPayCallBackCenter getInstance() {
        return INSTANCE;
    }

    public TTCJPayObserver getObserver() {
        return observer;
    }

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

    public TTCJPayResult getPayResult() {
        return payResult;
    }

    public CJPayCallBackCenter setResultCode(int code) {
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
        setResultCode(code).notifyResult();
    }

    /** Hands the result set so far to the observer. */
    public void notifyResult() {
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
                map.put(key, params.optString(key));
            }
        }
        observer.onEvent(event, map);
    }

    /** Ends the session: the result and the callbacks are dropped. */
    public void releaseAll() {
        payResult = null;
        observer = null;
        outerPayCallback = null;
        customActionListener = null;
        blockDialog = null;
    }
}
