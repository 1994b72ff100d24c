/*
 * Alipay payment session. sendRequest builds the order string and calls AliPayManager.pay from the
 * run method of an anonymous c_2 it starts. The raw result goes to a main-looper Handler, which
 * passes it to notifyResult in BasePaySession; that in turn calls onPayResult here with the
 * caller's callback. onPayResult extracts the resultStatus value and maps it to an int status.
 */
package com.bytedance.flutter.vessel_extra.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.b.c_2;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.lang.ref.WeakReference;

public class AliPaySession extends BasePaySession {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Bound to the main looper, so the result, and through it the caller's callback, is delivered
     * on the main thread whatever thread run finished on.
     */
    Handler handler;
    /**
     * Held weakly so a pending payment does not keep the Activity alive. If it is gone when run
     * starts, nothing is paid and no result is posted, so the session never ends through
     * notifyResult.
     */
    WeakReference<Activity> activityRef;

    AliPaySession(Activity activity, PayRequest request, SSPayCallback callback) {
        super(request, callback);
        init(activity);
    }

    void init(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect,
                false, 24141).isSupported) {
            return;
        }
        handler = new Handler(Looper.getMainLooper()) {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handleMessage(Message msg) {
                if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect,
                        false, 24138).isSupported) {
                    return;
                }
                String result = (String) msg.obj;
                // Only a null obj is ignored. Failures in run post "" instead, so they still reach
                // notifyResult and end the session.
                if (result != null) {
                    notifyResult(result);
                }
            }
        };
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void sendRequest() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24144).isSupported) {
            return;
        }
        c_2 payThread = new c_2() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24139).isSupported) {
                    return;
                }
                if (activityRef.get() == null) {
                    return;
                }
                try {
                    // A prebuilt url takes precedence. Otherwise orderInfo a=1 with sign S and
                    // signType RSA becomes a=1&sign="S"&sign_type="RSA".
                    String orderInfo = mRequest.url;
                    if (TextUtils.isEmpty(orderInfo)) {
                        orderInfo = String.format("%s&sign=\"%s\"&sign_type=\"%s\"", mRequest.orderInfo, mRequest.sign, mRequest.signType);
                    }
                    // The reference is read again here; if it was cleared since the check, pay
                    // gets null and returns "".
                    String result = AliPayManager.pay(activityRef.get(), orderInfo);
                    if (Logger.debug()) {
                        Logger.d("AliPay", "result = " + result);
                    }
                    Message.obtain(handler, 0, result).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    Message.obtain(handler, 0, "").sendToTarget();
                }
            }
        };
        payThread.start();
    }

    @Override
    public void onPayResult(String result, SSPayCallback callback) {
        if (PatchProxy.proxy(new Object[]{result, callback}, this, changeQuickRedirect,
                false, 24140).isSupported) {
            return;
        }
        // Traces: resultStatus={9000} gives status 0 with code "9000"; resultStatus={6001} gives
        // -1; an empty result gives -2 with code "". The extracted status text, not the raw
        // result, is passed on as the message.
        String statusCode = getResultStatus(result);
        int status;
        if (TextUtils.isEmpty(statusCode)) {
            status = -2;
        } else if ("6001".equals(statusCode)) {
            status = -1;
        } else {
            status = "9000".equals(statusCode) ? 0 : -2;
        }
        callback.onPayResult(status, statusCode);
    }

    /**
     * Any failure during extraction yields "", which onPayResult maps to -2.
     */
    private String getResultStatus(String result) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 24142);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        try {
            return getContent(result, "resultStatus={", "}");
        } catch (Throwable t) {
        }
        return "";
    }

    /**
     * Returns the text between from and the next to after it, or up to the end when to is null. If
     * substring throws, the whole content is returned unchanged, so "" gives "".
     */
    private String getContent(String content, String from, String to) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{content, from, to}, this, changeQuickRedirect, false, 24143);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String r = content;
        int start = content.indexOf(from) + from.length();
        try {
            if (to != null) {
                r = content.substring(start, content.indexOf(to, start));
            } else {
                r = content.substring(start);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return r;
    }
}
