package com.bytedance.im.core.client;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.im.core.internal.db.IMDBHelper;
import com.bytedance.im.core.internal.task.ExecutorFactory;
import com.bytedance.im.core.internal.queue.IMRequestQueueManager;
import com.bytedance.im.core.internal.queue.RequestCallback;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.internal.utils.ConvertUtils;
import com.bytedance.im.core.internal.utils.IMLog;
import com.bytedance.im.core.metric.IImSDKMonitor;
import com.bytedance.im.core.model.ConversationListModel;
import com.bytedance.im.core.model.IMessageObserver;
import com.bytedance.im.core.model.Message;
import com.bytedance.im.core.model.NewMsgInterceptor;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.MessageBody;
import com.bytedance.im.core.proto.MessagesPerUserRequestBody;
import com.bytedance.im.core.proto.MessagesPerUserResponseBody;
import com.bytedance.im.core.proto.NewMessageNotify;
import com.bytedance.im.core.proto.Request;
import com.bytedance.im.core.proto.RequestBody;
import com.bytedance.im.core.proto.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Entry of the IM SDK. The host calls init with the options, hands its bridge over with
 * setAbsBridge, then login once the bridge knows the user and token. Login opens the user's
 * store, loads the conversations and pulls the messages the user has not got yet; logout closes
 * them. Frames the host's websocket receives come in through handleWsMessage.
 */
public class IMClient {
    private static final IMClient INSTANCE = new IMClient();
    private static final String SP_NAME = "imsdk_sync";

    private final AtomicLong seqId = new AtomicLong(System.currentTimeMillis());
    private final List<IMessageObserver> messageListeners = new CopyOnWriteArrayList<>();
    private final List<NewMsgInterceptor> newMsgInterceptors = new CopyOnWriteArrayList<>();
    private Context context;
    private IMOptions options = IMOptions.defaultOptions();
    private IClientBridge bridge;
    private IImSDKMonitor monitor;
    private boolean inited;
    private volatile boolean login;
    private boolean syncing;
    private volatile int syncSession;

    private IMClient() {
    }

    public static IMClient inst() {
        return INSTANCE;
    }

    public static IMClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context, IMOptions options, IImSDKMonitor monitor) {
        this.context = context.getApplicationContext();
        this.options = options == null ? IMOptions.defaultOptions() : options;
        this.monitor = monitor;
        this.inited = true;
        IMLog.i("IMClient init");
    }

    public void setAbsBridge(IClientBridge bridge) {
        this.bridge = bridge;
    }

    /**
     * A listener that hears of every message received, whichever conversation it is in.
     */
    public void addMessageListener(IMessageObserver listener) {
        if (listener != null && !messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    /** Asked first of each new message pushed, in the order registered; one answering true takes it. */
    public void registerNewMsgInterceptor(NewMsgInterceptor interceptor) {
        if (interceptor != null && !newMsgInterceptors.contains(interceptor)) {
            newMsgInterceptors.add(interceptor);
        }
    }

    public List<IMessageObserver> getMessageListeners() {
        return messageListeners;
    }

    public IClientBridge getBridge() {
        return bridge;
    }

    public IMOptions getOptions() {
        return options;
    }

    public Context getContext() {
        return context;
    }

    public IImSDKMonitor getMonitor() {
        return monitor;
    }

    public boolean isLogin() {
        return login;
    }

    /**
     * Signs in the user the bridge names. Does nothing before init, without a bridge, or while
     * the bridge has no user id or token.
     */
    public void login() {
        if (!inited || bridge == null) {
            IMLog.e("IMClient login before init or without bridge");
            return;
        }
        long uid = bridge.getUid();
        if (uid <= 0 || TextUtils.isEmpty(bridge.getToken())) {
            IMLog.e("IMClient login without uid or token");
            return;
        }
        final Context appContext = context;
        // The store opens and closes on the worker that runs its reads and writes, so work queued
        // before a logout finishes on the store it was meant for.
        ExecutorFactory.getCommonSingleExecutor().execute(() -> IMDBHelper.open(appContext, uid));
        login = true;
        IMLog.i("IMClient login " + uid);
        bridge.onIMInitResult(0, bridge.getAppId());
        ConversationListModel.inst().getAllConversation();
        syncMsgByUser(0);
    }

    public void logout() {
        login = false;
        syncSession++;
        syncing = false;
        ConversationListModel.inst().clear();
        ExecutorFactory.getCommonSingleExecutor().execute(IMDBHelper::closeDb);
        IMLog.i("IMClient logout");
    }

    /**
     * The server said the token is no good: the bridge is told so that the host can renew it.
     */
    public void onTokenInvalid(int code) {
        IMLog.e("IMClient token invalid " + code);
        if (bridge != null) {
            bridge.onTokenInvalid(code);
        }
    }

    /**
     * Pulls the messages the user got since the last pull, page after page.
     */
    public void syncMsgByUser(final int reason) {
        if (!login || syncing) {
            return;
        }
        syncing = true;
        pullMessages(reason);
    }

    private void pullMessages(final int reason) {
        final long uid = bridge.getUid();
        final int session = syncSession;
        final SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        long cursor = sp.getLong("cursor_" + uid, 0);
        RequestBody body = new RequestBody.Builder()
                .messages_per_user_body(new MessagesPerUserRequestBody(cursor, 100))
                .build();
        send(IMCMD.GET_MESSAGES_BY_USER.getValue(), body, new RequestCallback() {
            @Override
            public void onSuccess(RequestItem item) {
                MessagesPerUserResponseBody page = item.getResponse().body == null ? null
                        : item.getResponse().body.messages_per_user_body;
                if (session != syncSession) {
                    return;
                }
                if (!login || uid != bridge.getUid() || page == null) {
                    syncing = false;
                    return;
                }
                List<Message> messages = new ArrayList<>();
                for (MessageBody messageBody : page.messages) {
                    Message message = ConvertUtils.convert(messageBody);
                    if (message != null) {
                        messages.add(message);
                    }
                }
                ConversationListModel.inst().onMessagesReceived(messages, false);
                if (bridge != null) {
                    bridge.onPullMsg(reason, messages.size());
                }
                if (page.next_cursor != null) {
                    sp.edit().putLong("cursor_" + uid, page.next_cursor).apply();
                }
                if (Boolean.TRUE.equals(page.has_more) && !messages.isEmpty()) {
                    pullMessages(reason);
                } else {
                    syncing = false;
                }
            }

            @Override
            public void onFailure(RequestItem item) {
                IMLog.e("IMClient sync failed " + item.getCode());
                if (session == syncSession) {
                    syncing = false;
                }
            }
        });
    }

    /**
     * Sends one command with the common request fields; the callback gets the answered item.
     */
    public long send(int cmd, RequestBody body, RequestCallback callback) {
        return send(0, cmd, body, callback);
    }

    /**
     * Sends one command to the given inbox.
     */
    public long send(int inboxType, int cmd, RequestBody body, RequestCallback callback) {
        Map<String, String> headers = bridge.getRequestCommonHeader();
        headers = headers == null ? new HashMap<>() : new HashMap<>(headers);
        if (options.enableExpectedUid) {
            headers.put("expected_user_id", String.valueOf(bridge.getUid()));
        }
        Request request = new Request.Builder()
                .cmd(cmd)
                .sequence_id(seqId.incrementAndGet())
                .token(bridge.getToken())
                .device_id(bridge.getDeviceId())
                .inbox_type(inboxType)
                .channel(options.channel)
                .device_platform("android")
                .device_type(Build.MODEL)
                .os_version(Build.VERSION.RELEASE)
                .version_code(String.valueOf(options.versionCode))
                .headers(headers)
                .body(body)
                .build();
        RequestItem item = new RequestItem(request.sequence_id);
        item.setRequest(request);
        item.setCallback(callback);
        IMRequestQueueManager.inst().send(item);
        return item.getSeqId();
    }

    /**
     * A frame from the host's websocket: the answer to a request, or a push such as a new
     * message.
     */
    public void handleWsMessage(int method, byte[] payload) {
        Response response;
        try {
            response = Response.ADAPTER.decode(payload);
        } catch (Exception e) {
            IMLog.e("IMClient bad ws frame, method " + method, e);
            return;
        }
        if (IMRequestQueueManager.inst().receive(response)) {
            return;
        }
        if (response.cmd != null && response.cmd == IMCMD.NEW_MSG_NOTIFY.getValue() && response.body != null) {
            NewMessageNotify notify = response.body.has_new_message_notify;
            for (NewMsgInterceptor interceptor : newMsgInterceptors) {
                if (notify != null && interceptor.intercept(response.cmd, notify)) {
                    return;
                }
            }
            Message message = notify == null ? null : ConvertUtils.convert(notify.message);
            if (message != null && login) {
                List<Message> list = new ArrayList<>();
                list.add(message);
                ConversationListModel.inst().onMessagesReceived(list, true);
            }
        }
    }

    /**
     * The websocket is up again: pull what came in while it was down.
     */
    public void onWsConnected() {
        IMLog.i("IMClient ws connected");
        syncMsgByUser(1);
    }

    public void onWsConnectFailed() {
        IMLog.e("IMClient ws connect failed");
    }
}
