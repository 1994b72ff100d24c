package com.bytedance.ttim;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.common.wschannel.event.ConnectionState;
import com.bytedance.im.core.client.AbsImClientBridge;
import com.bytedance.im.core.client.IMClient;
import com.bytedance.im.core.client.IMOptions;
import com.bytedance.im.core.metric.IImSDKMonitor;
import com.bytedance.im.core.model.Attachment;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.ConversationListModel;
import com.bytedance.im.core.model.ConversationModel;
import com.bytedance.im.core.model.Message;
import com.bytedance.im.core.model.MessageModel;
import com.bytedance.im.core.model.UnReadCountHelper;
import com.bytedance.im.sugar.wsclient.WsChannelManager;
import com.bytedance.im.sugar.wsclient.model.ClientInfo;
import com.bytedance.ttim.rtc.IMRtcPlugin;
import com.bytedance.ttim.rtc.RtcOptions;

import io.flutter.Log;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.plugin.common.PluginRegistry.Registrar;
import io.flutter.plugin.common.StringCodec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Flutter plugin that connects the IM SDK to Dart over four channels: method calls on
 * CHANNEL_NAME, state events on EVENT_CHANNEL, message lists on MESSAGE_CHANNEL and conversation
 * changes on CONVERSATION_CHANNEL. Most state is static, so one registration serves all the static
 * callbacks.
 */
public class IMClientPlugin
        implements MethodCallHandler, EventChannel.StreamHandler {
    private static final String CHANNEL_NAME = "plugins.flutter.bytedance/tt_im";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_USER_ID = "userId";
    private static final String EVENT_CHANNEL = "plugins.flutter.bytedance/tt_im_event";
    private static final String MESSAGE_CHANNEL = "plugins.flutter.bytedance/tt_im_message";
    private static final String CONVERSATION_CHANNEL = "plugins.flutter.bytedance/tt_im_conversation";
    private static final String CONVERSATION_ACTION_ON_RESET = "onReset";
    private static final String CONVERSATION_ACTION_ON_UPDATE = "onUpdate";
    private static final String CONVERSATION_ACTION_ON_DELETE = "onDelete";
    private static final String KEY_LOCAL_EXT = "localExt";
    private static final String KEY_CONVERSATION_ID = "conversationId";
    private static final List<MethodCallListener> sMethodCallListeners = new LinkedList<>();
    public static MethodChannel sChannel;
    public static EventChannel.EventSink sEventSink;
    public static BasicMessageChannel<String> sMessageChannel; // Message update
    public static BasicMessageChannel<String> sConversationChannel; // Conversation update.
    private static final String METHOD_TOKEN_INVALID = "token_invalid";
    private static final String METHOD_WS_STATUS_CHANGED = "ws_status_changed";
    private static final String METHOD_UNREAD_MESSAGE_COUNT_CHANGED = "unread_message_count_changed";
    /**
     * Cap on conversations sent in one onReset payload. For example, 1500 conversations are cut to
     * the first 1000.
     */
    private static final int conversationLimit = 1000; //conversation number limit
    private static String userId;
    private static String token;
    private static SharedPreferences sp;
    private PluginRegistry.Registrar sRegistrar;
    private static ClientInfo sClientInfo;
    private static ConversationListObserver conversationListObserver;
    private static ConversationUnreadCountObserver conversationUnreadCountObserver;
    /**
     * Plugin registration.
     */
    public static void registerWith(Registrar registrar) {
        final MethodChannel channel = new MethodChannel(registrar.messenger(), CHANNEL_NAME);
        sChannel = channel;
        final IMClientPlugin instance = new IMClientPlugin(registrar);
        channel.setMethodCallHandler(instance);
        registrar.activeContext();
        sMessageChannel = new BasicMessageChannel<>(registrar.messenger(),
            MESSAGE_CHANNEL, StringCodec.INSTANCE);

        sConversationChannel = new BasicMessageChannel<>(registrar.messenger(),
                CONVERSATION_CHANNEL, StringCodec.INSTANCE);

        // 通过 EventChannel 向 Flutter 侧发送事件, 由于EventSink 只有在回调的时候才有值,
        // 又无法直接从 registrar 类中获取到 EventSink 的变量, 所以这部分实现采用插件回调的方式去下发数据
        EventChannel mEventChannel = new EventChannel(registrar.messenger(), EVENT_CHANNEL);
        mEventChannel.setStreamHandler(instance);
    }

    private IMClientPlugin(Registrar registrar) {
        this.sRegistrar = registrar;
        // sp is static but is only assigned here, so getUserId and getToken must not be called
        // before registerWith has run.
        sp = registrar.context().getSharedPreferences("im_cache", Context.MODE_PRIVATE);

        rtcPlugin = new IMRtcPlugin(registrar);
    }

    private IMRtcPlugin rtcPlugin;

    @Override
    public void onListen(Object arguments, final EventChannel.EventSink events) {
        sEventSink = events;
    }

    @Override
    public void onCancel(Object arguments) {
        sEventSink = null;
    }

    public static String getUserId() {
        // The stored value wins. The in-memory field is only the fallback when nothing has been
        // persisted under KEY_USER_ID.
        return sp.getString(KEY_USER_ID, userId);
    }

    public static String getToken() {
        // Same rule as getUserId: the persisted token is preferred over the field.
        return sp.getString(KEY_TOKEN, token);
    }

    public static ClientInfo getClientInfo() {
        return sClientInfo;
    }

    // WebSocket 连接状态变更回调
    public static void onWebSocketStatusChanged(ConnectionState state) {
        if (state == null) {
            return;
        }
        final Map<String, Object> param = new HashMap<>();
        int status = 0;
        switch (state) {
            case CONNECTING:
                status = 1;
                break;
            case CONNECTED:
                status = 2;
                break;
            default:
                status = 0;
                break;
        }
        param.put("method", METHOD_WS_STATUS_CHANGED);
        param.put("status", status);

        // sEventSink is read when the runnable runs, not when it is posted. If Dart cancels the
        // stream in between, the event is dropped.
        CommonUtil.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (sEventSink == null) {
                    return;
                }
                sEventSink.success(param);
            }
        });
    }

    // Token 无效回调
    public static void onTokenInvalid() {
        final Map<String, Object> param = new HashMap<>();
        param.put("method", METHOD_TOKEN_INVALID);
        CommonUtil.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (sEventSink == null) {
                    return;
                }
                sEventSink.success(param);
            }
        });
    }

    /**
     * Does nothing for a null or empty list. Otherwise it pushes the whole list, sorted, as one
     * JSON string on MESSAGE_CHANNEL.
     */
    public static void onMessageListUpdate(MessageModel messageModel) {
        final List<Message> messages = messageModel.getMessageListSync();
        if (messages == null || messages.isEmpty()) {
            return;
        }
        // Refresh the conversation info when it is missing or has no last message.
        Conversation conversation = ConversationListModel.inst().getConversation(messageModel.getConversationId());
        if (conversation == null || conversation.getLastMessage() == null) {
            ConversationListModel.inst().updateConversationInfo(messageModel.getConversationId());
        }

        for (Message msg : messages) {
            if (msg.getAttachments() == null || msg.getAttachments().isEmpty()) {
                continue;
            }
            for (Attachment attachment : msg.getAttachments()) {
                attachment.setSecretKey(attachment.getSecretKey());
                attachment.setAlgorithm(attachment.getAlgorithm());
                attachment.setEncryptUrl(attachment.getEncryptUrl());
            }
        }
        // 消息排序
        Collections.sort(messages);

        CommonUtil.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                sMessageChannel.send(CommonUtil.GSON.toJson(messages));
            }
        });
    }

    /**
     * Debug formatter. {a=1, b=2} gives "a:1 b:2 " with a trailing space, and null gives "".
     */
    static String printExt(Map<String, String> testExt) {
        if (testExt == null) return "";
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry: testExt.entrySet()) {
            builder.append(entry.getKey());
            builder.append(":");
            builder.append(entry.getValue());
            builder.append(" ");
        }
        return builder.toString();
    }

    private static AbsImClientBridge sClientBridge;

    /**
     * The bridge is handed to IMClient only inside initIM, so it must be registered before Dart
     * calls "init" to take effect.
     */
    public static void registerBridge(AbsImClientBridge clientBridge) {
        sClientBridge = clientBridge;
    }

    public static void addMethodCallListener(MethodCallListener methodCallListener) {
        sMethodCallListeners.add(methodCallListener);
    }

    public static void removeMethodCallListener(MethodCallListener methodCallListener) {
        sMethodCallListeners.remove(methodCallListener);
    }

    /**
     * Observer for every non-rtc method call. It runs after the call has been dispatched,
     * including calls answered with notImplemented.
     */
    public interface MethodCallListener {
        void onMethodCall(MethodCall methodCall);
    }

    @Override
    public void onMethodCall(MethodCall call, Result result) {
        // Calls with the "rtc." prefix go wholly to IMRtcPlugin and return early, so
        // MethodCallListeners never see them.
        if (call.method.startsWith("rtc.")) {
            rtcPlugin.onMethodCall(call, result);
            return;
        }
        switch (call.method) {
            case "loadMessagesManually":
                loadMessagesManually(call, result);
                break;
            case "init":
                initIM(call, result);
                break;
            case "login":
                login(call, result);
                break;
            case "logout":
                logout(result);
                break;
            case "connectWS":
                connectWS(result);
                break;
            case "disconnectWS":
                disconnectWS(result);
                break;
            case "isWsConnected":
                isWsConnected(result);
                break;
            case "isLogined":
                isLogined(result);
                break;
            case "renewToken":
                renewToken(call, result);
                break;
            case "getAllConversations":
                ConversationUtil.getAllConversations(result);
                break;
            case "getConversations":
                ConversationUtil.getConversations(call, result);
                break;
            case "getConversation":
                ConversationUtil.getConversation(call, result);
                break;
            case "createSingleConversation":
                ConversationUtil.createSingleConversation(call, result);
                break;
            case "deleteConversation":
                ConversationUtil.deleteConversation(call, result);
                break;
            case "markConversationAsRead":
                ConversationUtil.markConversationAsRead(call, result);
                break;
            case "markConversationRead":
                ConversationUtil.markConversationRead(call, result);
                break;
            case "topConversation":
                ConversationUtil.topConversation(call, result);
                break;
            case "muteConversation":
                ConversationUtil.muteConversation(call, result);
                break;
            case "loadInitMessages":
                MessageUtil.loadInitMessages(call, result);
                break;
            case "loadOlderMessages":
                MessageUtil.loadOlderMessages(call, result);
                break;
            case "loadNewerMessages":
                MessageUtil.loadNewerMessages(call, result);
                break;
            case "sendMessage":
                MessageUtil.sendMessage(call, result);
                break;
            case "resendMessage":
                MessageUtil.resendMessage(call, result);
                break;
            case "deleteMessage":
                MessageUtil.deleteMessage(call, result);
                break;
            case "loadAllConversations":
                ConversationUtil.loadAllConversations(result);
                break;
            case "updateConversationLocalExt":
                updateConversationLocalExt(call, result);
                break;
            case "markAllConversationRead":
                markAllConversationRead(call, result);
                break;
            case "putMessageLocalExt":
                MessageUtil.putMessageLocalExt(call, result);
                break;
            case "putMessageExt":
                MessageUtil.putMessageExt(call, result);
                break;
            default:
                result.notImplemented();
                break;
        }
        // Notify registered listeners of the call
        for (MethodCallListener methodCallListener : sMethodCallListeners) {
            methodCallListener.onMethodCall(call);
        }
    }

    /**
     * The native interface to init the IM
     */
    private void initIM(MethodCall call, final Result result) {
        final String rtcOptionsJson;
        IMOptions imOptions = null;
        try {
            final String imOptionsJson = call.argument("options");
            final String wsOptionsJson = call.argument("wsOptions");
            rtcOptionsJson = call.argument("rtcOptions");
            // Gson returns null for a null JSON string, so a missing "options" makes the next line
            // throw. The catch then falls back to default options.
            imOptions = CommonUtil.GSON.fromJson(imOptionsJson, IMOptions.class);
            imOptions.autoMergeAttachment = true;
            if (!TextUtils.isEmpty(wsOptionsJson)) {
                // sClientInfo is only set when wsOptions is given. Without it, login skips the
                // websocket and connectWS reports false.
                sClientInfo = CommonUtil.GSON.fromJson(wsOptionsJson, ClientInfo.class);
            }
            if (!TextUtils.isEmpty(rtcOptionsJson)) {
                RtcOptions rtcOptions = CommonUtil.GSON.fromJson(rtcOptionsJson, RtcOptions.class);
                rtcPlugin.setup(rtcOptions.rtcAppId, rtcOptions.deviceId);
            }
        } catch (Exception e) {
            // Any parse failure replaces all IM options with defaults. Work done before the
            // failure is kept, such as an already parsed sClientInfo. Work after it is skipped,
            // such as RTC setup.
            imOptions = IMOptions.defaultOptions();
        }
        IMClient.inst().init(sRegistrar.activeContext().getApplicationContext(), imOptions,
            new IImSDKMonitor() {
            @Override
            public void monitorTeaEvent(String event, JSONObject jsonObject) {
                // Flattens the JSONObject into a Map so the event can go through invokeMethod.
                // Only top-level keys are copied; nested values are passed as opt returns them.
                Map<String, Object> map = new HashMap<>();
                map.put("event", event);
                if (jsonObject != null) {
                    Map<String, Object> param = new HashMap<>();
                    Iterator<String> iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        param.put(key, jsonObject.opt(key));
                    }
                    map.put("params", param);
                }
                // Any exception from invokeMethod is dropped, so a reporting failure does not
                // propagate back into the SDK's monitor call.
                try {
                    sChannel.invokeMethod("onEvent", map);
                } catch (Exception ignored) { }
            }

            @Override
            public void alogi(final String tag, final String msg, final Throwable throwable) {
                try {
                    sChannel.invokeMethod("onLog", new HashMap<String, String>() {
                        {
                            put("level", "info");
                            put("tag", tag);
                            put("message", msg + (throwable != null ? " throwable: "
                                + throwable.toString() : ""));
                        }
                    });
                } catch (Exception ignored){

                }
            }

            @Override
            public void alogd(final String tag, final String msg, final Throwable throwable) {
                try {
                    sChannel.invokeMethod("onLog", new HashMap<String, String>() {
                        {
                            put("level", "debug");
                            put("tag", tag);
                            put("message", msg + (throwable != null ? " throwable: "
                                + throwable.toString() : ""));
                        }
                    });
                } catch (Exception ignored) {
                }
            }
        });
        IMClient.inst().setAbsBridge(sClientBridge);

        CommonUtil.resultSuccess(result, true);
    }

    /**
     * Order matters. The token is copied into sClientInfo before connectMessageWS so the socket
     * uses the new token. Credentials are also persisted before login so getUserId and getToken
     * already return them.
     */
    private void login(MethodCall call, Result result) {
        userId = call.argument("userId");
        token = call.argument("token");
        if (sClientInfo != null) {
            sClientInfo.token = token;
        }
        sp.edit().putString(KEY_USER_ID, userId).putString(KEY_TOKEN, token).apply();
        IMClient.inst().login();
        if (sClientInfo != null) {
            WsChannelManager.getInstance().connect(sRegistrar.activeContext(),
                sClientInfo.appId, sClientInfo);
        }
        // Both start methods do nothing when an observer already exists, so repeated logins do not
        // register duplicates.
        startObservingConversationUpdate();
        startObservingConversationUnreadCountUpdate(); // total unread number
        CommonUtil.resultSuccess(result, true);
    }

    /**
     * Forwards the SDK's total unread count, not the per-conversation maps it receives, as an
     * "unread_message_count_changed" event.
     */
    private void startObservingConversationUnreadCountUpdate() {
        if (conversationUnreadCountObserver == null) {
            conversationUnreadCountObserver = new ConversationUnreadCountObserver() {
                @Override
                public void onUpdate(Map<String, Long> conversationMap, Map<String, Boolean> muteMap) {
                    final Map<String, Object> param = new HashMap<>();
                    param.put("method", METHOD_UNREAD_MESSAGE_COUNT_CHANGED);
                    param.put("count", UnReadCountHelper.getInstance().getTotalUnreadCount());
                    CommonUtil.HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            if (sEventSink == null) {
                                return;
                            }
                            sEventSink.success(param);
                        }
                    });
                }
            };
            UnReadCountHelper.getInstance().addUnreadCountObserver(conversationUnreadCountObserver);
        }
    }

    private void stopObservingConversationUnreadCountUpdate() {
        if (conversationUnreadCountObserver != null) {
            UnReadCountHelper.getInstance().removeUnreadCountObserver(conversationUnreadCountObserver);
            conversationUnreadCountObserver = null;
        }
    }

    /**
     * Relays conversation changes on CONVERSATION_CHANNEL as {"action": ..., "value": ...}. Create
     * is sent as onUpdate, and dissolve and leave are sent as onDelete.
     */
    private void startObservingConversationUpdate() {
        if (conversationListObserver == null) {
            conversationListObserver = new ConversationListObserver() {
                @Override
                public void onQueryConversation(Map<String, Conversation> result) {
                    // Ignores the map passed in and resends the full list as onReset. A null list
                    // becomes an empty array.
                    List<Conversation> conversationList
                            = ConversationListModel.inst().getAllConversationSync();
                            if (conversationList == null){
                                conversationList = new ArrayList<>();
                            }
                            if (conversationList.size() > conversationLimit) {
                                // subList is a view of the original list. It is serialized right
                                // away, before the post.
                                conversationList = conversationList.subList(0, conversationLimit);
                            }
                    Log.d("onQueryConversation", "reset conversationCount:" + conversationList.size());
                    // value is already JSON from Gson, so it is spliced into the envelope without
                    // quoting.
                    final String value = CommonUtil.GSON.toJson(conversationList);
                    CommonUtil.HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            sConversationChannel.send("{\"action\": \""
                                    + CONVERSATION_ACTION_ON_RESET
                                    + "\", \"value\":" + value + "}");
                        }
                    });
                }

                @Override
                public void onDeleteConversation(Conversation conversation) {
                    String conversationId = conversation.getConversationId();
                    final String value = conversationId;
                    CommonUtil.HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            sConversationChannel.send("{\"action\": \""
                                    + CONVERSATION_ACTION_ON_DELETE + "\", \"value\":" + value + "}");
                        }
                    });
                }

                @Override
                public void onUpdateConversation(Conversation conversation, int position) {
                    // Conversations are filtered only when a bridge is registered. Create,
                    // dissolve and leave events are not filtered.
                    if (sClientBridge == null || sClientBridge.canShowConversation(conversation)) {
                        final String value = CommonUtil.GSON.toJson(conversation);
                        CommonUtil.HANDLER.post(new Runnable() {
                            @Override
                            public void run() {
                                sConversationChannel.send("{\"action\": \""
                                        + CONVERSATION_ACTION_ON_UPDATE + "\", \"value\":" + value + "}");
                            }
                        });
                    }
                }

                @Override
                public void onCreateConversation(Conversation conversation) {
                    final String value = CommonUtil.GSON.toJson(conversation);
                    CommonUtil.HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            sConversationChannel.send("{\"action\": \""
                                    + CONVERSATION_ACTION_ON_UPDATE + "\", \"value\":" + value + "}");
                        }
                    });
                }

                @Override
                public void onDissolveConversation(Conversation conversation) {
                    final String value = CommonUtil.GSON.toJson(conversation);
                    CommonUtil.HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            sConversationChannel.send("{\"action\": \""
                                    + CONVERSATION_ACTION_ON_DELETE + "\", \"value\":" + value + "}");
                        }
                    });
                }

                @Override
                public void onLeaveConversation(Conversation conversation) {
                    final String value = CommonUtil.GSON.toJson(conversation);
                    CommonUtil.HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            sConversationChannel.send("{\"action\": \""
                                    + CONVERSATION_ACTION_ON_DELETE + "\", \"value\":" + value + "}");
                        }
                    });
                }
            };

            ConversationListModel.inst().addObserver(conversationListObserver);
        }
    }

    private void stopObservingConversationUpdate() {
        if (conversationListObserver != null) {
            ConversationListModel.inst().removeObserver(conversationListObserver);
            conversationListObserver = null;
        }
    }

    /**
     * Stops both observers so a later login registers fresh ones. The userId and token stored in
     * sp are left in place.
     */
    private void logout(Result result) {
        IMClient.inst().logout();
        WsChannelManager.getInstance().disconnect();
        stopObservingConversationUpdate();
        stopObservingConversationUnreadCountUpdate();
        CommonUtil.resultSuccess(result, true);
    }

    /**
     * Replies false when init received no wsOptions. In that case nothing is connected.
     */
    private void connectWS(Result result) {
        if (sClientInfo != null) {
            WsChannelManager.getInstance().connect(sRegistrar.activeContext(),
                sClientInfo.appId, sClientInfo);
            CommonUtil.resultSuccess(result, true);
        } else {
            CommonUtil.resultSuccess(result, false);
        }
    }

    private void disconnectWS(Result result) {
        WsChannelManager.getInstance().disconnect();
        CommonUtil.resultSuccess(result, true);
    }

    private void isWsConnected(Result result) {
        CommonUtil.resultSuccess(result, WsChannelManager.getInstance().isConnected());
    }

    private void isLogined(Result result) {
        CommonUtil.resultSuccess(result, IMClient.inst().isLogin());
    }

    /**
     * Updates the token in memory, in sClientInfo and in sp only. It does not reconnect, so a live
     * websocket keeps its old token until it next connects.
     */
    private void renewToken(MethodCall call, Result result) {
        token = call.argument("token");
        if (sClientInfo != null) {
            sClientInfo.token = token;
        }
        sp.edit().putString(KEY_TOKEN, token).apply();
        CommonUtil.resultSuccess(result, true);
    }

    private void updateConversationLocalExt(MethodCall call, Result result) {
        String conversationId = call.argument(KEY_CONVERSATION_ID);
        Map localExt = call.argument(KEY_LOCAL_EXT);
        // Dart gets its reply only when updateLocal runs the callback.
        ConversationModel.updateLocal(conversationId, localExt, new Runnable() {
            @Override
            public void run() {
                CommonUtil.resultSuccess(result, true);
            }
        });
    }

    private void loadMessagesManually(MethodCall call, Result result) {
        IMClient.inst().syncMsgByUser(4);
        CommonUtil.resultSuccess(result, true);
    }

    private void markAllConversationRead(MethodCall call, Result result) {
        ConversationListModel.inst().markAllConversationRead();
        CommonUtil.resultSuccess(result, true);
    }
}
