/*
 * Wraps one conversation id and forwards every ConversationEventListener event to an optional
 * listener. Pin and mute changes go through SetConversationSettingHandler only when the
 * conversation is loaded in ConversationListModel. Static helpers derive the peer user id from a
 * four-part id and save drafts or local extras. Each save writes through IMConversationDao on a
 * background task, then updates the cached conversation in ConversationListModel when the write
 * returns true.
 */
package com.bytedance.im.core.model;

import android.text.TextUtils;

import com.bytedance.im.core.client.IMClient;
import com.bytedance.im.core.client.listener.Callback2;
import com.bytedance.im.core.internal.db.IMConversationDao;
import com.bytedance.im.core.internal.link.handler.SetConversationSettingHandler;
import com.bytedance.im.core.internal.task.ExecutorFactory;
import com.bytedance.im.core.internal.task.ITaskCallback;
import com.bytedance.im.core.internal.task.ITaskRunnable;
import com.bytedance.im.core.internal.task.Task;
import com.bytedance.im.core.internal.utils.IMLog;

import java.util.List;
import java.util.Map;

public final class ConversationModel extends BaseConversationModel implements ConversationEventListener {

    /**
     * Set only in the constructor; no setter exists.
     */
    private String conversationId;
    /**
     * Optional target of every forwarded event. When it is null, events are dropped and getCount
     * returns 0.
     */
    private ConversationEventListener listener;

    public ConversationModel(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setListener(ConversationEventListener listener) {
        this.listener = listener;
    }

    /**
     * 置顶会话
     *
     * @param stickTop 是否置顶
     * @param callback 回调
     */
    public void setStickTop(boolean stickTop, Callback2<Conversation> callback) {
        // If the conversation is not loaded in ConversationListModel, the method returns without
        // sending the request or invoking the callback.
        if (ConversationListModel.inst().getConversation(conversationId) == null) {
            return;
        }
        new SetConversationSettingHandler(callback).changeStickTop(conversationId, stickTop, null);
    }

    /**
     * 开启关闭会话消息免提示
     *
     * @param mute     是否免提示
     * @param callback 回调
     */
    public void setMute(boolean mute, Callback2<Conversation> callback) {
        // Same guard as setStickTop: no loaded conversation means no request and no callback.
        if (ConversationListModel.inst().getConversation(conversationId) == null) {
            return;
        }
        new SetConversationSettingHandler(callback).changeMute(conversationId, mute, null);
    }

    /**
     * Each event method below only forwards to the listener when one is set, so events arriving
     * before setListener are lost.
     */
    @Override
    public void onConversationAdded(Conversation conversation) {
        if (listener != null) {
            listener.onConversationAdded(conversation);
        }
    }

    @Override
    public void onConversationUpdated(Conversation conversation, int code) {
        if (listener != null) {
            listener.onConversationUpdated(conversation, code);
        }
    }

    @Override
    public void onConversationDeleted(Conversation conversation) {
        if (listener != null) {
            listener.onConversationDeleted(conversation);
        }
    }

    @Override
    public void onConversationTopChanged(Conversation conversation) {
        if (listener != null) {
            listener.onConversationTopChanged(conversation);
        }
    }

    @Override
    public void onConversationMuteChanged(Conversation conversation) {
        if (listener != null) {
            listener.onConversationMuteChanged(conversation);
        }
    }

    @Override
    public void onMembersAdded(String conversationId, List<Member> members) {
        if (listener != null) {
            listener.onMembersAdded(conversationId, members);
        }
    }

    @Override
    public void onMembersChanged(List<Member> members) {
        if (listener != null) {
            listener.onMembersChanged(members);
        }
    }

    @Override
    public void onMembersRemoved(List<Member> members) {
        if (listener != null) {
            listener.onMembersRemoved(members);
        }
    }

    @Override
    public void onMembersUpdated(List<Member> members) {
        if (listener != null) {
            listener.onMembersUpdated(members);
        }
    }

    @Override
    public int getCount() {
        if (listener != null) {
            return listener.getCount();
        }
        return 0;
    }

    @Override
    public void onMessageStatusChanged(String conversationId, int status, List<Long> indexes) {
        if (listener != null) {
            listener.onMessageStatusChanged(conversationId, status, indexes);
        }
    }

    @Override
    public void onConversationStatusChanged(String conversationId, int status) {
        if (listener != null) {
            listener.onConversationStatusChanged(conversationId, status);
        }
    }

    /**
     * Returns the other user's id for a one-to-one conversation. Returns -1 when the id is empty,
     * lacks exactly four colon-separated parts, or has the current user's id in neither the third
     * nor the fourth part. Example: with current uid 5, both a:b:5:7 and a:b:7:5 give 7.
     */
    public static long getPeerId(String conversationId) {
        if (TextUtils.isEmpty(conversationId)) {
            return -1;
        }
        String[] parts = conversationId.split(":");
        if (parts.length != 4) { // conversation 格式
            return -1;
        }
        // A non-numeric third or fourth part makes Long.valueOf throw NumberFormatException
        // instead of returning -1.
        long uid1 = Long.valueOf(parts[2]);
        long uid2 = Long.valueOf(parts[3]);
        // The current user id is read from the IMClient bridge on every call.
        long selfId = IMClient.inst().getBridge().getUid();
        long peerId;
        if (selfId == uid1) {
            peerId = uid2;
        } else if (selfId == uid2) {
            peerId = uid1;
        } else {
            peerId = -1;
        }
        return peerId;
    }


    /**
     * 保存草稿
     */
    public static void saveDraft(final String draft, final String conversationId) {
        // Nothing happens when the conversation is not loaded or the draft equals the stored one,
        // which also avoids a redundant database write.
        Conversation conversation = ConversationListModel.inst().getConversation(conversationId);
        if (conversation == null || TextUtils.equals(draft, conversation.getDraftContent())) {
            return;
        }
        // Clearing a draft stores time 0. A non-empty draft is stamped with the current wall-clock
        // time in milliseconds.
        final long time = TextUtils.isEmpty(draft) ? 0 : System.currentTimeMillis();
        // An empty draft is applied to the in-memory conversation at once. A non-empty draft
        // reaches memory only in the callback, after the database write succeeds.
        if (TextUtils.isEmpty(draft)) {
            conversation.setDraftContent(draft);
            conversation.setDraftTime(time);
        }
        IMLog.i("ConversationModel saveDraft");
        Task.execute(new ITaskRunnable<Boolean>() {
            @Override
            public Boolean onRun() {
                return IMConversationDao.updateDraft(conversationId, draft, time);
            }
        }, new ITaskCallback<Boolean>() {

            @Override
            public void onCallback(Boolean result) {
                // A null or false result from the DAO leaves memory untouched. On success the
                // conversation is looked up again, since it may have been removed while the write
                // ran. Its draft and time are then set, and it is pushed through
                // updateConversation with code 9.
                if (result != null && result) {
                    Conversation conversation = ConversationListModel.inst().getConversation(conversationId);
                    if (conversation != null) {
                        conversation.setDraftContent(draft);
                        conversation.setDraftTime(time);
                        ConversationListModel.inst().updateConversation(conversation, 9);
                    }
                }
            }

        }, ExecutorFactory.getCommonSingleExecutor());
    }

    /**
     * Writes a conversation's local extras map in the background and mirrors it into the loaded
     * conversation on success. The optional runnable runs afterwards either way.
     */
    public static void updateLocal(String conversationId, Map<String, String> localExt, Runnable runnable) {
        IMLog.i("ConversationModel updateLocal, conversationId:" + conversationId);
        // Unlike saveDraft, this call passes no executor argument.
        Task.execute(new ITaskRunnable<Boolean>() {
            @Override
            public Boolean onRun() {
                return IMConversationDao.updateLocalExt(conversationId, localExt);
            }
        }, new ITaskCallback<Boolean>() {

            @Override
            public void onCallback(Boolean result) {
                if (result != null && result) {
                    Conversation conversation = ConversationListModel.inst().getConversation(conversationId);
                    if (conversation != null) {
                        conversation.setLocalExt(localExt);
                        ConversationListModel.inst().updateConversation(conversation, 10);
                    }
                }
                // The runnable runs even when the write failed or the conversation is not loaded,
                // so callers learn that the work finished but not whether it succeeded.
                if (runnable != null) {
                    runnable.run();

                }
            }

        });
    }

}
