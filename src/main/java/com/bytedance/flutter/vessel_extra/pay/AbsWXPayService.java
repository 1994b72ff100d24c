/*
 * Service that runs WeChat payments for bound clients over Messenger IPC. A client sends
 * MSG_SEND_REQUEST with a prepay id, a request string, a task intent and a replyTo messenger. The
 * service stores the messenger under the prepay id and starts a session through SSPayManager. The
 * session's WxPayCallBack posts MSG_NOTIFY_RESULT back into this service's own messenger, and that
 * result is forwarded to the client stored for the prepay id. A later MSG_NOTIFY_RECEIVED drops
 * the id's entries. The service stops itself when a message or unbind finds no client registered,
 * and subclasses supply only the IWXAPI.
 */
package com.bytedance.flutter.vessel_extra.pay;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.common.utility.j;
import com.bytedance.common.utility.k;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信支付service抽象类
 */

public abstract class AbsWXPayService extends Service implements WeakHandler.IHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Codes shared with clients. Each selects a branch of handleMsg, and MSG_NOTIFY_RESULT is also
     * the code used when results are sent back to clients.
     */
    public static final int MSG_SEND_REQUEST = 0;
    public static final int MSG_NOTIFY_RESULT = 1;
    public static final int MSG_NOTIFY_RECEIVED = 2;

    /**
     * Reply messengers keyed by prepay id: filled on send request, read when a result arrives,
     * cleared on notify-received. Every stopSelf call in this class requires this map to be empty.
     */
    private Map<String, Messenger> mClientMessagerMap = new HashMap<>();
    /**
     * Holds each prepay id's WxPayCallBack from send request until notify-received removes it.
     */
    private Map<String, WxPayCallBack> mWxCallBackMap = new HashMap<>();

    /**
     * Created in onCreate, it is both the binder handed to clients and the inbox that
     * WxPayCallBack posts results to. It must exist before onBind or any payment.
     */
    Messenger mMessenger;

    @Override
    public void onCreate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24133).isSupported) {
            return;
        }
        Logger.d("WXPayService", "onCreate " + this);
        // The WeakHandler is given this service as its IHandler, so messages reach handleMsg below
        // on the main thread, where onCreate runs.
        WeakHandler weakHandler = new WeakHandler(this);
        mMessenger = new Messenger(weakHandler);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24134).isSupported) {
            return;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{intent}, this,
                changeQuickRedirect, false, 24131);
        if (proxyResult.isSupported) {
            return (IBinder) proxyResult.result;
        }
        Logger.d("WXPayService", "onBind " + this);
        return mMessenger.getBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{intent}, this,
                changeQuickRedirect, false, 24132);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        Logger.d("WXPayService", "onUnBind " + this);
        // An unbinding client stops the service only if no prepay id is still registered, so a
        // payment in progress keeps it alive.
        if (mClientMessagerMap.isEmpty()) {
            stopSelf();
        }
        return super.onUnbind(intent);
    }

    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect,
                false, 24135).isSupported) {
            return;
        }
        // A malformed message lands in the catch: a non-Bundle or null obj, or a failed
        // client.send. The catch stops the service only if no client is registered.
        try {
            Logger.d("WXPayService", "handleMsg msg.what = " + msg.what);
            Bundle bundle;
            Messenger client;
            String prepayId;
            String request;
            String taskIntent;
            switch (msg.what) {
                case MSG_SEND_REQUEST:
                    // Without replyTo the request is ignored, since the result would have nowhere
                    // to go.
                    client = msg.replyTo;
                    if (client != null) {
                        bundle = (Bundle) msg.obj;
                        prepayId = bundle.getString("prepayid");
                        request = bundle.getString("request");
                        if (request != null) {
                            request = j.a(request);
                        }
                        taskIntent = bundle.getString("taskintent");
                        // Both prepay id and request must be non-empty. Otherwise nothing is
                        // registered, and the service stops if it is idle.
                        if (!TextUtils.isEmpty(prepayId) && !TextUtils.isEmpty(request)) {
                            Logger.d("WXPayService", "prePayId = " + prepayId + " send_request request = " + request);
                            // A second request with the same prepay id replaces the earlier
                            // client's messenger, so only the latest client gets the result.
                            mClientMessagerMap.put(prepayId, client);
                            handleSendRequest(prepayId, client, request, taskIntent);
                        } else if (mClientMessagerMap.isEmpty()) {
                            stopSelf();
                        }
                    }
                    break;
                case MSG_NOTIFY_RESULT:
                    bundle = (Bundle) msg.obj;
                    prepayId = bundle.getString("prepayid");
                    String result = bundle.getString("result");
                    // A result without a prepay id cannot be routed, so it is dropped.
                    if (TextUtils.isEmpty(prepayId)) {
                        if (mClientMessagerMap.isEmpty()) {
                            stopSelf();
                        }
                    } else {
                        Logger.d("WXPayService", "prePayId = " + prepayId + " notify result = " + result);
                        // If notify-received already removed the client, the result is discarded
                        // without error.
                        client = mClientMessagerMap.get(prepayId);
                        if (client != null) {
                            Message message = Message.obtain(null, MSG_NOTIFY_RESULT);
                            // The incoming Bundle, carrying prepayid and result, is forwarded
                            // unchanged to the client.
                            message.obj = bundle;
                            client.send(message);
                        }
                    }
                    break;
                // Releases both entries for the prepay id; until this arrives, the id keeps the
                // service alive. The case then falls into default, which only breaks.
                case MSG_NOTIFY_RECEIVED:
                    bundle = (Bundle) msg.obj;
                    prepayId = bundle.getString("prepayid");
                    if (TextUtils.isEmpty(prepayId)) {
                        if (mClientMessagerMap.isEmpty()) {
                            stopSelf();
                        }
                    } else {
                        Logger.d("WXPayService", "prePayId = " + prepayId + " notify received");
                        if (mClientMessagerMap.containsKey(prepayId)) {
                            mClientMessagerMap.remove(prepayId);
                        }
                        if (mWxCallBackMap.containsKey(prepayId)) {
                            mWxCallBackMap.remove(prepayId);
                        }
                    }
                default:
                    break;
            }
        } catch (Throwable t) {
            if (mClientMessagerMap.isEmpty()) {
                stopSelf();
            }
        }
    }

    /**
     * Re-checks its arguments, so calling it directly with bad input does nothing. Each caught
     * exception is reported through the callback as code -2 with message "-1", so the client gets
     * a result message rather than silence.
     */
    private void handleSendRequest(String prepayId, Messenger messenger, String request, String taskIntent) {
        if (PatchProxy.proxy(new Object[]{prepayId, messenger, request, taskIntent},
                this, changeQuickRedirect, false, 24136).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(prepayId) || messenger == null || TextUtils.isEmpty(request)) {
            return;
        }
        IWXAPI wxApi = getWXAPI();
        WxPayCallBack callBack = null;
        try {
            callBack = new WxPayCallBack(prepayId);
            mWxCallBackMap.put(prepayId, callBack);
            // The returned session may be any SSPaySession; a null session means nothing starts
            // and no result is ever posted for this prepay id.
            SSPaySession session = SSPayManager.inst().newSession(null, wxApi, request, callBack);
            if (session instanceof WXPaySession) {
                WXPaySession wxPaySession = (WXPaySession) session;
                // BaseWXPayEntryActivity reads these two settings after the response arrives, to
                // relaunch the caller from taskIntent.
                wxPaySession.setNeedBackToThirdApp(true);
                wxPaySession.setThirdAppTaskIntent(taskIntent);
            }
            if (session != null) {
                session.start();
            }
        } catch (WXNotInstalledException e) {
            k.a(this, "微信未安装");
            if (callBack != null) {
                callBack.onPayResult(-2, "-1");
            }
        } catch (UnsupportedPayException e) {
            e.printStackTrace();
            if (callBack != null) {
                callBack.onPayResult(-2, "-1");
            }
        } catch (PayException e) {
            if (e.getErrResId() > 0) {
                k.a(this, e.getErrResId());
            }
            if (callBack != null) {
                callBack.onPayResult(-2, "-1");
            }
        } catch (Exception e) {
            if (callBack != null) {
                callBack.onPayResult(-2, "-1");
            }
        }
    }

    /**
     * Supplies the IWXAPI passed to SSPayManager.newSession; called once per accepted send
     * request.
     */
    public abstract IWXAPI getWXAPI();


    /**
     * Binds a session's result to its prepay id. The result is posted as MSG_NOTIFY_RESULT to this
     * service's own messenger, so it goes through handleMsg before reaching the client. Only
     * message travels, as "result"; the int code is not included.
     */
    class WxPayCallBack implements SSPayCallback {

        public static ChangeQuickRedirect changeQuickRedirect;
        String prePayId;

        public WxPayCallBack(String prePayId) {
            this.prePayId = prePayId;
        }

        @Override
        public void onPayResult(int code, String message) {
            if (PatchProxy.proxy(new Object[]{Integer.valueOf(code), message}, this,
                    changeQuickRedirect, false, 24130).isSupported) {
                return;
            }
            try {
                Bundle data = new Bundle();
                data.putString("prepayid", prePayId);
                data.putString("result", message);
                Message msg = Message.obtain(null, MSG_NOTIFY_RESULT);
                msg.obj = data;
                // Failures while posting are swallowed; the client then never receives a result
                // for this prepay id.
                mMessenger.send(msg);
            } catch (Throwable t) {
            }
        }
    }
}
