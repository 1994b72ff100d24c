/*
 * Bridges Flutter and the native IM client through a method channel for commands, a string message
 * channel and an event channel for pushed events. onMethodCall dispatches each command either to a
 * private handler here or to the ConversationChannelPlugin and MessagePlugin singletons, then
 * hands the call to every registered MethodCallObserver. All state is static (channels, context,
 * preferences, cached credentials, websocket client info, the bridge and an init flag), so every
 * instance and static caller shares it. registerWith must run first because it sets the
 * preferences; setImClient must come before init and login, because both pass the stored bridge
 * on. login persists credentials and opens the websocket only when init parsed websocket options.
 */
package com.bytedance.ttim;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.common.wschannel.event.ConnectionState;
import com.bytedance.im.core.client.AbsImClientBridge;
import com.bytedance.im.core.client.IMClient;
import com.bytedance.im.core.client.IMOptions;
import com.bytedance.im.core.metric.IImSDKMonitor;
import com.bytedance.im.sugar.wsclient.WsChannelManager;
import com.bytedance.im.sugar.wsclient.model.ClientInfo;
import com.bytedance.ttim.model.ConversationChannelPlugin;
import com.bytedance.ttim.model.MessagePlugin;
import com.ss.android.agilelogger.ALog;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.plugin.common.StringCodec;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ImFlutterPlugin implements EventChannel.StreamHandler, MethodChannel.MethodCallHandler {
    public static MethodChannel methodChannel;
    public static BasicMessageChannel<String> messageChannel;
    public static EventChannel.EventSink eventSink;
    public static Context context;
    /**
     * Set through setImClient and handed to IMClient in initIm and to the conversation listeners
     * in login; it is null there if setImClient was not called first.
     */
    private static AbsImClientBridge imClient;
    /**
     * Assigned in the constructor, so getUserId and getToken throw NullPointerException if called
     * before registerWith.
     */
    private static SharedPreferences prefs;
    /**
     * Only used as the default when preferences hold no stored value; overwritten by each login.
     */
    private static String cachedUserId;
    private static String cachedToken;
    /**
     * Parsed from wsOptions in initIm; while it is null, login skips the websocket connect and
     * connectWs replies false.
     */
    private static ClientInfo clientInfo;
    /**
     * Each observer is called in insertion order after every dispatch in onMethodCall.
     */
    private static final List<MethodCallObserver> observers = new LinkedList<>();
    /**
     * Becomes true only at the end of initIm; logout checks it so it never calls into a client
     * that was not initialized.
     */
    private static boolean initialized = false;

    /**
     * Kept so initIm, login and connectWs can fetch the current active context when they run.
     */
    private PluginRegistry.Registrar registrar;

    /**
     * Plugin registration.
     */
    public static void registerWith(PluginRegistry.Registrar registrar) {
        // The channel names must match the ones used on the Dart side, or calls and events never
        // arrive.
        methodChannel = new MethodChannel(registrar.messenger(), "plugins.flutter.bytedance/tt_im");
        ImFlutterPlugin ttImPlugin = new ImFlutterPlugin(registrar);
        methodChannel.setMethodCallHandler(ttImPlugin);
        registrar.activeContext();
        // StringCodec means messages on this channel are plain strings, not structured maps.
        messageChannel = new BasicMessageChannel<>(registrar.messenger(),
                "plugins.flutter.bytedance/tt_im_cqc",
                StringCodec.INSTANCE);
        final EventChannel eventChannel = new EventChannel(registrar.messenger(), "plugins.flutter.bytedance/tt_im_event");
        // The same instance handles the stream, so onListen and onCancel set the static sink used
        // by the notify methods.
        eventChannel.setStreamHandler(ttImPlugin);
        ConversationChannelPlugin.getInstance().registerChannel(registrar);
        MessagePlugin.getInstance().register(registrar);
    }

    /**
     * A second registration overwrites the static context and preferences for every caller.
     */
    private ImFlutterPlugin(PluginRegistry.Registrar registrar) {
        this.registrar = registrar;
        context = registrar.context();
        prefs = registrar.context().getSharedPreferences("im_cache", Context.MODE_PRIVATE);
    }

    @Override
    public void onListen(Object o, EventChannel.EventSink eventSink) {
        // Only the most recent listener receives events, since a new sink replaces the old one.
        ImFlutterPlugin.eventSink = eventSink;
    }

    @Override
    public void onCancel(Object o) {
        // Cleared so that events posted later are dropped instead of sent to a cancelled stream.
        eventSink = null;
    }


    public static String getUserId() {
        // The stored preference wins and the cached value is only the default; after a login saves
        // "u1", this returns "u1" even in a new process where cachedUserId is null.
        return prefs.getString("userId", cachedUserId);
    }

    public static String getToken() {
        return prefs.getString("token", cachedToken);
    }

    public static ClientInfo getClientInfo() {
        return clientInfo;
    }

    public static void setImClient(AbsImClientBridge imClient) {
        ImFlutterPlugin.imClient = imClient;
    }


    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Handle this call.
        switch (call.method) {
            case "init": {
                initIm(call, result);
                break;
            }
            case "login": {
                login(call, result);
                break;
            }
            case "logout": {
                logout(result);
                break;
            }
            case "connectWS": {
                connectWs(result);
                break;
            }
            case "disconnectWS": {
                disconnectWs(result);
                break;
            }
            case "getConversations": {
                ConversationChannelPlugin.getInstance().getConversationsByIds(call, result);
                break;
            }
            case "getAllConversations": {
                ConversationChannelPlugin.getInstance().getConversations(result);
                break;
            }
            case "getConversation": {
                ConversationChannelPlugin.getInstance().getConversationInfo(call, result);
                break;
            }
            case "getCachedMessages": {
                MessagePlugin.getInstance().getMessageUuids(call, result);
                break;
            }
            case "sendMessage": {
                MessagePlugin.getInstance().sendMessage(call, result);
                break;
            }
            case "resendMessage": {
                MessagePlugin.getInstance().resendMessage(call, result);
                break;
            }
            case "markAllConversationRead": {
                ConversationChannelPlugin.getInstance().markAllRead(call, result);
                break;
            }
            case "markConversationAsRead": {
                ConversationChannelPlugin.getInstance().markConversationAsRead(call, result);
                break;
            }
            case "markConversationRead": {
                ConversationChannelPlugin.getInstance().markMessageRead(call, result);
                break;
            }
            case "deleteMessage": {
                MessagePlugin.getInstance().deleteMessage(call, result);
                break;
            }
            case "loadInitMessages": {
                MessagePlugin.getInstance().fetchMessages(call, result);
                break;
            }
            case "loadOlderMessages": {
                MessagePlugin.getInstance().syncMessages(call, result);
                break;
            }
            case "loadNewerMessages": {
                MessagePlugin.getInstance().loadRemoteMessages(call, result);
                break;
            }
            case "loadAllConversations": {
                ConversationChannelPlugin.getInstance().markAllConversationsRead(result);
                break;
            }
            case "getMessageStatus": {
                MessagePlugin.getInstance().getMessageStatus(call, result);
                break;
            }
            case "muteConversation": {
                ConversationChannelPlugin.getInstance().setConversationMute(call, result);
                break;
            }
            case "topConversation": {
                ConversationChannelPlugin.getInstance().setConversationTop(call, result);
                break;
            }
            case "loadRefMessage": {
                MessagePlugin.getInstance().loadHistoryMessages(call, result);
                break;
            }
            case "hasUnreadMention": {
                ConversationChannelPlugin.getInstance().hasUnreadMention(call, result);
                break;
            }
            case "loadUnreadMention": {
                ConversationChannelPlugin.getInstance().getFirstUnreadMention(call, result);
                break;
            }
            case "loadMessagesManually": {
                MessagePlugin.getInstance().connectIm(call, result);
                break;
            }
            case "refreshMediaUrl":
                MessagePlugin.getInstance().updateInboxMessage(call, result);
                break;
            case "updateConversationLocalExt": {
                ConversationChannelPlugin.getInstance().setLocalExt(call, result);
                break;
            }
            case "batchUpdateConversationLocalExts": {
                ConversationChannelPlugin.getInstance().setLocalExts(call, result);
                break;
            }
            case "isWsConnected": {
                isWsConnected(result);
                break;
            }
            case "isLogined": {
                isLogined(result);
                break;
            }
            case "deleteConversation": {
                ConversationChannelPlugin.getInstance().queryConversationExists(call, result);
                break;
            }
            case "createSingleConversation": {
                ConversationChannelPlugin.getInstance().getConversationIdBySingleId(call, result);
                break;
            }
            case "saveDraft": {
                ConversationChannelPlugin.getInstance().saveDraft(call, result);
                break;
            }
            case "readDraft": {
                ConversationChannelPlugin.getInstance().getDraft(call, result);
                break;
            }
            case "putMessageLocalExt": {
                MessagePlugin.getInstance().updateLocalExt(call, result);
                break;
            }
            case "putMessageExt": {
                MessagePlugin.getInstance().updateExt(call, result);
                break;
            }
            case "renewToken": {
                renewToken(call, result);
                break;
            }
            case "synchronousData": {
                ConversationChannelPlugin.getInstance().resetConversations(call, result);
                break;
            }
            // Nothing is sent on the Result here; only the observer loop below sees this call.
            case "checkResult": {
                break;
            }
            default: {
                result.notImplemented();
                break;
            }
        }

        // Runs after every call, including unknown ones; replies posted to the main handler may
        // not have been delivered yet.
        for (MethodCallObserver observer : observers) {
            observer.handleCall(call);
        }
    }

    private void initIm(MethodCall call, MethodChannel.Result result) {
        IMOptions imOptions;
        try {
            // Both arguments are JSON strings; options maps onto IMOptions fields and wsOptions
            // onto ClientInfo.
            final String options = (String) call.argument("options");
            final String wsOptions = (String) call.argument("wsOptions");
            // Gson returns null for a null options string, so the next line throws and the catch
            // falls back to defaults without parsing wsOptions.
            imOptions = ImChannelUtils.gson.fromJson(options, IMOptions.class);
            // These three flags override whatever the options JSON supplied, but are not applied
            // on the default-options path.
            imOptions.autoMergeAttachment = true;
            imOptions.fetchConversationWhenAddedToGroup = true;
            imOptions.autoDeleteConversationWhenRemoved = true;
            // A null or empty wsOptions leaves any clientInfo from an earlier init unchanged.
            if (!TextUtils.isEmpty(wsOptions)) {
                clientInfo = ImChannelUtils.gson.fromJson(wsOptions, ClientInfo.class);
            }
        } catch (Exception e) {
            // Default options are used when parsing fails at any step, and init still goes ahead.
            imOptions = IMOptions.defaultOptions();
        }
        // The monitor routes SDK logs to ALog and appends the throwable's text; for example, msg
        // "x" with an exception logs "x throwable: " followed by the exception's toString.
        IMClient.inst().init(registrar.activeContext().getApplicationContext(), imOptions, new IImSDKMonitor() {
            @Override
            public void alogi(String tag, String msg, Throwable throwable) {
                try {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(msg);
                    if (throwable != null) {
                        stringBuilder.append(" throwable: ").append(throwable.toString());
                    }
                    ALog.i(tag, stringBuilder.toString());
                } catch (Exception e) {
                }
            }

            @Override
            public void alogd(String tag, String msg, Throwable throwable) {
                try {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(msg);
                    if (throwable != null) {
                        stringBuilder.append(" throwable: ").append(throwable.toString());
                    }
                    ALog.d(tag, stringBuilder.toString());
                } catch (Exception e) {
                }
            }

            @Override
            public void monitorTeaEvent(String eventName, JSONObject params) {
                // Failures while reporting events are swallowed so the SDK callback never throws.
                try {
                    com.ss.android.common.c.a_2.a(eventName, params);
                } catch (Exception e) {
                }
            }
        });
        IMClient.inst().setAbsBridge(imClient);
        // Each received message batch goes through MessageReceiveAdapter to
        // MessagePlugin.notifyGlobalMessageGet.
        IMClient.inst().addMessageListener(new MessageReceiveAdapter());
        initialized = true;
        // Replies true even when the default options were used.
        ImChannelUtils.replySuccess(result, true);
    }

    private void login(MethodCall call, MethodChannel.Result result) {
        cachedUserId = (String) call.argument("userId");
        cachedToken = (String) call.argument("token");
        // The token is copied into clientInfo before the connect below, so the websocket uses the
        // new credentials.
        if (clientInfo != null) {
            clientInfo.token = cachedToken;
        }
        // apply writes asynchronously, but the in-memory preferences already hold the values, so
        // getUserId and getToken see them at once.
        prefs.edit()
                .putString("userId", cachedUserId)
                .putString("token", cachedToken)
                .apply();
        IMClient.inst().login();
        if (clientInfo != null) {
            WsChannelManager.getInstance().connect(registrar.activeContext(), clientInfo.appId, clientInfo);
        }
        // Listeners are registered on every login, with the bridge set through setImClient.
        ConversationChannelPlugin.getInstance().registerListeners(imClient);
        // Replies with whatever isLogin reports right after login() returns.
        ImChannelUtils.replySuccess(result, IMClient.inst().isLogin());
    }

    private void logout(MethodChannel.Result result) {
        // Before init, logout does nothing and replies false.
        if (!initialized) {
            ImChannelUtils.replySuccess(result, false);
            return;
        }
        IMClient.inst().logout();
        WsChannelManager.getInstance().disconnect();
        // The reply is posted before dispose runs, so Dart can receive success while the
        // conversation plugin is still shutting down.
        ImChannelUtils.replySuccess(result, true);
        ConversationChannelPlugin.getInstance().dispose();
    }

    private void connectWs(MethodChannel.Result result) {
        if (clientInfo != null) {
            WsChannelManager.getInstance().connect(registrar.activeContext(), clientInfo.appId, clientInfo);
            ImChannelUtils.replySuccess(result, true);
        } else {
            ImChannelUtils.replySuccess(result, false);
        }
    }

    private void disconnectWs(MethodChannel.Result result) {
        WsChannelManager.getInstance().disconnect();
        ImChannelUtils.replySuccess(result, true);
    }

    private void isWsConnected(MethodChannel.Result result) {
        ImChannelUtils.replySuccess(result, WsChannelManager.getInstance().isConnected());
    }

    private void isLogined(MethodChannel.Result result) {
        ImChannelUtils.replySuccess(result, IMClient.inst().isLogin());
    }

    /**
     * Only stores the token: it neither reconnects nor logs in again, and the new value takes
     * effect at the next websocket connect through clientInfo.
     */
    private void renewToken(MethodCall call, MethodChannel.Result result) {
        cachedToken = (String) call.argument("token");
        if (clientInfo != null) {
            clientInfo.token = cachedToken;
        }
        prefs.edit()
                .putString("token", cachedToken)
                .apply();
        ImChannelUtils.replySuccess(result, true);
    }

    public static void onConnectionStateChanged(ConnectionState connectionState) {
        // A null state sends no event.
        if (connectionState == null) return;
        final Map<String, Object> event = new HashMap<>();
        // CONNECTING maps to 1, CONNECTED to 2 and any other state to 0; the default label placed
        // first does not change which case matches.
        switch (connectionState) {
            default:
                event.put("status", 0);
                break;
            case CONNECTING:
                event.put("status", 1);
                break;
            case CONNECTED:
                event.put("status", 2);
                break;
        }
        event.put("method", "ws_status_changed");
        // The sink is checked when the runnable runs, so an event posted just before onCancel is
        // dropped.
        ImChannelUtils.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (eventSink == null) return;
                eventSink.success(event);
            }
        });
    }

    public static void notifyTokenInvalid() {
        // The event carries only the method key, with no status or token data.
        final Map<String, Object> event = new HashMap<>();
        event.put("method", "token_invalid");
        ImChannelUtils.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (eventSink == null) return;
                eventSink.success(event);
            }
        });
    }

    /**
     * Notified after each method call received from Flutter.
     */
    public interface MethodCallObserver {
        /**
         * Receives the same MethodCall the switch handled but no Result, so an observer cannot
         * reply to Dart.
         */
        void handleCall(MethodCall methodCall);
    }
}
