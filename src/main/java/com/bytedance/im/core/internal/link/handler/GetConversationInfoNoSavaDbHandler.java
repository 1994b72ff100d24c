/*
 * Fetches one conversation's details from the server and hands the converted Conversation to the
 * caller's callback. Nothing in this class passes the result to ConversationManager. get packs
 * conversation id, short id, type and update time into params in that order, and handleResponse
 * unpacks them by index. WaitChecker's getting-conversation set marks an id as in flight from get
 * until its response arrives, so a repeated non-forced get for the same id returns early.
 */
package com.bytedance.im.core.internal.link.handler;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.im.core.client.listener.Callback2;
import com.bytedance.im.core.internal.link.WaitChecker;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.internal.task.ExecutorFactory;
import com.bytedance.im.core.internal.task.ITaskCallback;
import com.bytedance.im.core.internal.task.ITaskRunnable;
import com.bytedance.im.core.internal.task.Task;
import com.bytedance.im.core.internal.utils.ConvertUtils;
import com.bytedance.im.core.internal.utils.IMLog;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.proto.ConversationInfoV2;
import com.bytedance.im.core.proto.GetConversationInfoV2RequestBody;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.RequestBody;

/**
 * ConversationInfo获取
 */
public class GetConversationInfoNoSavaDbHandler extends IMBaseHandler<Conversation> {
    public static ChangeQuickRedirect changeQuickRedirect;

    GetConversationInfoNoSavaDbHandler() {
        super(IMCMD.GET_CONVERSATION_INFO_V2.getValue());
    }

    GetConversationInfoNoSavaDbHandler(Callback2<Conversation> callback) {
        super(IMCMD.GET_CONVERSATION_INFO_V2.getValue(), callback);
    }

    @Override
    public boolean forceHttp() {
        return true;
    }

    @Override
    public void handleResponse(RequestItem item, final Runnable callback) {
        if (PatchProxy.proxy(new Object[]{item, callback}, this, changeQuickRedirect, false, 38373).isSupported) {
            return;
        }
        final int inboxType = item.getRequest().inbox_type;
        // Indexes 0 to 3 must match the array built in get's runnable.
        final String conversationId = (String) item.getParams()[0];
        long conversationShortId = (Long) item.getParams()[1];
        int conversationType = (Integer) item.getParams()[2];
        final long updateTime = (Long) item.getParams()[3];
        // Cleared before the success check, so a failed request also lets the next get for this id
        // go through.
        WaitChecker.removeGettingConversation(conversationId);
        IMLog.w("Get Conversation Info finish: " + conversationId);
        if (item.isSuccess() && isSuccess(item)) {
            // 成功
            final ConversationInfoV2 info = item.getResponse().body.get_conversation_info_v2_body.conversation_info;
            Task.execute(new ITaskRunnable<Conversation>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public Conversation onRun() {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38370);
                    if (proxyResult.isSupported) {
                        return (Conversation) proxyResult.result;
                    }
                    // Builds the Conversation from the server info and the update time saved at
                    // request time, passing null as the second argument.
                    return ConvertUtils.convert(inboxType, null, info, updateTime);
                }
            }, new ITaskCallback<Conversation>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onCallback(Conversation conversation) {
                    if (PatchProxy.proxy(new Object[]{conversation}, this, changeQuickRedirect, false, 38371).isSupported) {
                        return;
                    }
                    // A successful conversion reaches the caller only here; failures go to
                    // callbackError with the item.
                    callbackResult(conversation);
                }
            });
        } else {
            // 异常
            callbackError(item);
        }
    }

    @Override
    public boolean isSuccess(RequestItem item) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 38374);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // Success needs the body, the single-info sub-body and conversation_info all present.
        return !(item.getResponse().body == null
                || item.getResponse().body.get_conversation_info_v2_body == null
                || item.getResponse().body.get_conversation_info_v2_body.conversation_info == null);
    }

    /**
     * Same as the six-argument get with force false.
     */
    public synchronized void get(final int inboxType, final String conversationId, final long conversationShortId, final int conversationType, final long updateTime) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(inboxType), conversationId, Long.valueOf(conversationShortId),
                Integer.valueOf(conversationType), Long.valueOf(updateTime)}, this, changeQuickRedirect, false, 38376).isSupported) {
            return;
        }
        get(inboxType, conversationId, conversationShortId, conversationType, updateTime, false);
    }

    /**
     * Same as the seven-argument get with extraType 0.
     */
    public synchronized void get(final int inboxType, final String conversationId, final long conversationShortId, final int conversationType, final long updateTime, final boolean force) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(inboxType), conversationId, Long.valueOf(conversationShortId),
                Integer.valueOf(conversationType), Long.valueOf(updateTime), Byte.valueOf(force ? (byte) 1 : (byte) 0)},
                this, changeQuickRedirect, false, 38375).isSupported) {
            return;
        }
        get(inboxType, conversationId, conversationShortId, conversationType, updateTime, 0, force);
    }

    /**
     * Synchronized on this instance, so the check and the add below happen together for calls on
     * the same handler.
     */
    public synchronized void get(final int inboxType, final String conversationId, final long shortId, final int conversationType, final long updateTime, final int extraType, final boolean force) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(inboxType), conversationId, Long.valueOf(shortId),
                Integer.valueOf(conversationType), Long.valueOf(updateTime), Integer.valueOf(extraType),
                Byte.valueOf(force ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38377).isSupported) {
            return;
        }
        // A non-forced call for an id already in flight returns early. The in-flight callback, not
        // this one, receives the result.
        if (!force) {
            if (WaitChecker.hasGettingConversation(conversationId)) {
                IMLog.w("hasGettingConversation: " + conversationId);
                return;
            }
        }
        // Added even when forced, so the id stays marked until handleResponse removes it.
        WaitChecker.addGettingConversation(conversationId);
        ExecutorFactory.getDefaultExecutor().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38372).isSupported) {
                    return;
                }
                GetConversationInfoV2RequestBody requestBody = new GetConversationInfoV2RequestBody.Builder()
                        .conversation_id(conversationId)
                        .conversation_short_id(shortId)
                        .conversation_type(conversationType)
                        .build();
                RequestBody body = new RequestBody.Builder().get_conversation_info_v2_body(requestBody).build();
                // Boxed in this order: id, short id, type, update time. handleResponse casts them
                // back by position.
                sendRequest(inboxType, body, null,
                        new Object[]{conversationId, shortId, conversationType, updateTime});
            }
        });
    }
}
