/*
 * Wraps an IErrorInfoNotifier so that onErrorInfo reaches it on the main thread. Calls already on
 * the main looper go through directly, and others are posted to a main-looper Handler. A null
 * wrapped notifier drops every message.
 */
package com.bytedance.flutter.vessel.dynamic.download;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

/**
 * This is the proxy for listening error message and non-UI thread calls UI
 */
public class ErrorInfoNotifierProxy implements IErrorInfoNotifier {
    public static ChangeQuickRedirect changeQuickRedirect;

    private IErrorInfoNotifier mErrorInfoNotifier;
    /**
     * The Handler is bound to the main looper at construction, so the proxy itself can be created
     * on any thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public ErrorInfoNotifierProxy(IErrorInfoNotifier errorInfoNotifier) {
        mErrorInfoNotifier = errorInfoNotifier;
    }

    @Override
    public void onErrorInfo(final String errorInfo) {
        if (PatchProxy.proxy(new Object[]{errorInfo}, this, changeQuickRedirect, false, 22892).isSupported) {
            return;
        }
        if (null != mErrorInfoNotifier) {
            // On the main thread the call is made synchronously, so it completes before
            // onErrorInfo returns.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                mErrorInfoNotifier.onErrorInfo(errorInfo);
            } else {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22891).isSupported) {
                            return;
                        }
                        mErrorInfoNotifier.onErrorInfo(errorInfo);
                    }
                });
            }
        }
    }
}
