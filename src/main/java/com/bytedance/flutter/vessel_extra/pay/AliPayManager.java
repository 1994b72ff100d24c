/*
 * Runs one Alipay payment through the SDK's PayTask and returns its raw result string. A null
 * activity or an empty pay string skips the SDK and yields "".
 */
package com.bytedance.flutter.vessel_extra.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

/**
 * 支付宝工具类
 */

public class AliPayManager {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static String pay(Activity activity, String payStr) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity, payStr}, null, changeQuickRedirect, true, 24137);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String payResult = "";
        if (activity != null && !TextUtils.isEmpty(payStr)) {
            PayTask alipay = new PayTask(activity);
            // PayTask.pay blocks until the payment ends, so this must not run on the main thread;
            // AliPaySession calls it from run.
            payResult = alipay.pay(payStr, true);
        }
        return payResult;
    }
}
