/*
 * Base class for request handlers. Each subclass fixes one command id and supplies response
 * parsing, while this class builds the common request envelope, queues it and routes results to a
 * Callback2 listener. A send goes from sendRequest through buildCommonRequest to send, which wraps
 * the Request in a RequestItem shaped by the subclass hooks, hands it to IMRequestQueueManager and
 * returns the sequence id. A reply enters handleMsg, which reacts to auth and
 * outdated-conversation errors and then calls the subclass handleResponse with a Runnable that
 * notifies the per-request RequestCallback.
 */
package com.bytedance.im.core.internal.link.handler;

import android.os.Build;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.im.core.client.ClientConstants;
import com.bytedance.im.core.client.IMClient;
import com.bytedance.im.core.client.listener.Callback2;
import com.bytedance.im.core.client.listener.ErrorAwareCallback;
import com.bytedance.im.core.client.listener.ListCallbackAdapter;
import com.bytedance.im.core.internal.queue.IMRequestQueueManager;
import com.bytedance.im.core.internal.queue.RequestCallback;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.metric.MetricLogger;
import com.bytedance.im.core.model.IMError;
import com.bytedance.im.core.proto.AuthType;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.Refer;
import com.bytedance.im.core.proto.Request;
import com.bytedance.im.core.proto.RequestBody;
import com.bytedance.im.core.proto.SendMessageRequestBody;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public abstract class IMBaseHandler<T> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Stays null when no listener is given; every callback method checks for null and then does
     * nothing.
     */
    private Callback2<T> listener;
    protected int cmd;

    public IMBaseHandler(int cmd) {
        this.cmd = cmd;
    }

    public IMBaseHandler(int cmd, Callback2<T> listener) {
        this.cmd = cmd;
        if (listener != null) {
            this.listener = listener;
        }
    }

    public void callbackResult(T data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 38459).isSupported) {
            return;
        }
        if (listener != null) {
            listener.onSuccess(data);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    void callbackResult(T data, RequestItem item) {
        if (PatchProxy.proxy(new Object[]{data, item}, this, changeQuickRedirect, false, 38465).isSupported) {
            return;
        }
        if (listener != null) {
            try {
                // An ErrorAwareCallback receives the data together with an IMError built from the
                // item. With a null item, or any other listener type, only onSuccess is called.
                if (listener instanceof ErrorAwareCallback && item != null) {
                    ((ErrorAwareCallback) listener).onResultWithError(data, IMError.from(item));
                } else {
                    listener.onSuccess(data);
                }
            } catch (Exception e) {
                // Exceptions from the listener are caught, printed and reported through
                // MetricLogger, so they do not reach the caller. The other callbackResult
                // overloads do not catch.
                e.printStackTrace();
                MetricLogger.reportException(e);
            }
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void callbackResult(T data, long extra, boolean more) {
        if (PatchProxy.proxy(new Object[]{data, extra, (byte) (more ? 1 : 0)}, this, changeQuickRedirect, false, 38464).isSupported) {
            return;
        }
        if (listener != null) {
            // The extra value and the more flag only reach a ListCallbackAdapter; a plain
            // Callback2 gets just the data and loses the paging values.
            if (listener instanceof ListCallbackAdapter) {
                ((ListCallbackAdapter) listener).onLoaded(data, extra, more);
            } else {
                listener.onSuccess(data);
            }
        }
    }

    public void callbackError(RequestItem item) {
        if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 38460).isSupported) {
            return;
        }
        callbackError(IMError.from(item));
    }

    public void callbackError(IMError error) {
        if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 38466).isSupported) {
            return;
        }
        if (listener != null) {
            listener.onFailure(error);
        }
    }

    /**
     * Sends with inbox type 0, a null body and no RequestCallback; the handler's own cmd is still
     * set.
     */
    long sendEmptyRequest(Object... params) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 38462);
        if (result.isSupported) {
            return (Long) result.result;
        }
        return send(buildCommonRequest(0, cmd, null), null, params);
    }

    public long sendRequest(RequestBody body, Object... params) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{body, params}, this, changeQuickRedirect, false, 38467);
        if (result.isSupported) {
            return (Long) result.result;
        }
        // Uses inbox type 0 and no RequestCallback, so results reach only the listener.
        return sendRequest(0, body, null, params);
    }

    public long sendRequest(int inboxType, RequestBody body, RequestCallback callback, Object... params) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inboxType, body, callback, params}, this,
                changeQuickRedirect, false, 38461);
        if (result.isSupported) {
            return (Long) result.result;
        }
        return send(buildCommonRequest(inboxType, cmd, body), callback, params);
    }

    public void handleMsg(final RequestItem item) {
        if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 38458).isSupported) {
            return;
        }
        // These reactions run before handleResponse, which is still called for failed items, so
        // each subclass must handle failure itself.
        if (!item.isSuccess()) {
            if (item.getCode() == ClientConstants.ErrorCode2.NOT_LOGGED_IN || item.getCode() == ClientConstants.ErrorCode2.TOKEN_EXPIRED) {
                // Not-logged-in and token-expired errors are forwarded to the bridge with the
                // original code, for any command.
                IMClient.inst().getBridge().onAuthError(item.getCode());
            } else if (item.getCode() == ClientConstants.ErrorCode2.CONVERSATION_OUTDATED) {
                // Only for SEND_MESSAGE is conversation info fetched again, using the
                // conversation_id from the original request. If the body or its send_message_body
                // is absent, nothing is fetched.
                if (cmd == IMCMD.SEND_MESSAGE.getValue()) {
                    SendMessageRequestBody messageRequestBody = null;
                    if (item.getRequest().body != null) {
                        messageRequestBody = item.getRequest().body.send_message_body;
                    }
                    if (messageRequestBody != null) {
                        IMHandlerCenter.inst().getConversationInfo(messageRequestBody.conversation_id);
                    }
                }
            }
        }
        handleResponse(item, new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38455).isSupported) {
                    return;
                }
                if (item.getCallback() != null) {
                    // The RequestCallback hears success only when the transport succeeded and the
                    // subclass isSuccess accepts the payload. This Runnable runs only if the
                    // subclass runs it.
                    if (item.isSuccess() && isSuccess(item)) {
                        item.getCallback().onSuccess(item);
                    } else {
                        item.getCallback().onFailure(item);
                    }
                }
            }
        });
    }

    public abstract void handleResponse(RequestItem item, Runnable callback);

    /**
     * 某些情况下，response是success的但是请求失败了，需要复写这个方法
     */
    public abstract boolean isSuccess(RequestItem item);

    private long send(Request request, RequestCallback callback, Object... params) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{request, callback, params}, this, changeQuickRedirect,
                false, 38468);
        if (result.isSupported) {
            return (Long) result.result;
        }
        // interceptRequestItem runs before the request, params, transport flag, retry settings and
        // callback are assigned. Anything the interceptor sets in those fields is overwritten, so
        // it can only usefully change other fields of the item.
        RequestItem item = new RequestItem(request.sequence_id, this);
        interceptRequestItem(item);
        item.setRequest(request);
        item.setParams(params);
        item.setForceHttp(forceHttp());
        item.setWsMaxRetryCount(getWsMaxRetryCount());
        item.setWsRetryInterval(getWsRetryInterval());
        item.setCallback(callback);
        IMRequestQueueManager.inst().send(item);
        return item.getSeqId();
    }

    private static Request buildCommonRequest(int inboxType, int cmd, RequestBody body) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inboxType, cmd, body}, null,
                changeQuickRedirect, true, 38463);
        if (result.isSupported) {
            return (Request) result.result;
        }
        // A null header map from the bridge is replaced by an empty map. The expected user id is
        // then put directly into the map the bridge returned, not into a copy.
        Map<String, String> headers = IMClient.inst().getBridge().getExtraHeaders();
        if (headers == null) {
            headers = new HashMap<>();
        }

        if (IMClient.inst().getOptions().enableExpectedUid) {
            headers.put("expected_user_id", String.valueOf(IMClient.inst().getBridge().getUid()));
        }
        // Each request gets a new id from the shared SeqIdManager. The token, device and option
        // fields are read from IMClient when the request is built, so a changed token or option
        // takes effect from the next request built.
        return new Request.Builder()
                .sequence_id(SeqIdManager.inst().getSequenceId())
                .sdk_version("5.1.3.14-alpha.22.3-bugfix.1-bugfix")
                .token(IMClient.inst().getBridge().getToken())
                .refer(Refer.ANDROID)
                .device_id(IMClient.inst().getBridge().getDeviceId())
                .inbox_type(inboxType)
                .build_number(String.valueOf(1))
                .channel(IMClient.inst().getOptions().channel)
                .device_platform("android")
                .device_type(Build.MODEL)
                .os_version(Build.VERSION.RELEASE)
                .version_code(String.valueOf(IMClient.inst().getOptions().versionCode))
                .cmd(cmd)
                .body(body)
                .headers(headers)
                .auth_type(AuthType.fromValue(IMClient.inst().getOptions().authType))
                .build();
    }

    /**
     * Process-wide source of sequence ids, created lazily with double-checked locking on the class
     * object.
     */
    public static class SeqIdManager {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static SeqIdManager sInstance;

        public static SeqIdManager inst() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 38457);
            if (result.isSupported) {
                return (SeqIdManager) result.result;
            }
            if (sInstance == null) {
                synchronized (SeqIdManager.class) {
                    if (sInstance == null) {
                        sInstance = new SeqIdManager();
                    }
                }
            }
            return sInstance;
        }

        private SeqIdManager() {
            initSequenceId();
        }

        /**
         * Field initializers run before the constructor body, so initSequenceId sees 0 here and
         * picks a random start from 0 to 999999.
         */
        private long mSequenceId = 0;

        private void initSequenceId() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38456).isSupported) {
                return;
            }
            if (mSequenceId == 0) {
                mSequenceId = new Random().nextInt(1000000);
            }
        }

        /**
         * Returns the current value, then increments it. A value of 0 or below is first reset to
         * 1; a random start of 0 gives this, as does the long wrapping past its maximum. A start
         * of 523 gives 523, 524, 525, while a start of 0 gives 1, 2.
         */
        public synchronized long getSequenceId() {
            if (mSequenceId <= 0) {
                mSequenceId = 1;
            }

            return mSequenceId++;
        }
    }


    /**
     * 拦截器
     * 用于子类修改RequestItem的配置、或设置特殊的自定义字段
     *
     * @param item RequestItem
     */
    public void interceptRequestItem(RequestItem item){

    }

    /**
     * send copies these hooks into each RequestItem. Both retry settings default to -1, and
     * forceHttp defaults to false; the stranger and top-conversation handlers override forceHttp
     * to true.
     */
    public int getWsMaxRetryCount() {
        return -1;
    }

    public int getWsRetryInterval() {
        return -1;
    }

    public boolean forceHttp() {
        return false;
    }
}
