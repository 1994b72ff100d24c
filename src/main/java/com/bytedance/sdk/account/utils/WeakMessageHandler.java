/*
 * Dispatches Messages on a given Looper to a listener held only through a WeakReference, so the
 * handler does not keep the listener alive. Callers must hold their own strong reference. Once the
 * listener is collected, messages are silently dropped.
 */
package com.bytedance.sdk.account.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.lang.ref.WeakReference;

public class WeakMessageHandler extends Handler {
    public static ChangeQuickRedirect quickRedirect;
    WeakReference<MessageListener> listenerRef;

    public interface MessageListener {
        void onMessage(Message message);
    }

    public WeakMessageHandler(Looper looper, MessageListener messageListener) {
        super(looper);
        this.listenerRef = new WeakReference<>(messageListener);
    }

    @Override
    public void handleMessage(Message message) {
        if (!PatchProxy.proxy(new Object[]{message}, this, quickRedirect, false, 51404).isSupported) {
            MessageListener messageListener = this.listenerRef.get();
            // A null message and a cleared reference are both ignored rather than causing an
            // error.
            if (messageListener != null && message != null) {
                messageListener.onMessage(message);
            }
        }
    }
}
