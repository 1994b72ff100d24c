/*
 * Sends one setting change through IMClient.send and, on the reply, rebuilds the local
 * ConversationSettingInfo from the settings the server returns. The conversation must already be
 * in ConversationListModel; it is saved to the database in a background Task, and only after that
 * are the list model updated and the callback told. The optional RequestCallback given per call
 * gets the raw request result first, on success and on failure alike.
 */
package com.bytedance.im.core.internal.link.handler;

import com.bytedance.im.core.client.IMClient;
import com.bytedance.im.core.client.listener.Callback2;
import com.bytedance.im.core.internal.db.IMConversationDao;
import com.bytedance.im.core.internal.queue.RequestCallback;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.internal.task.ITaskCallback;
import com.bytedance.im.core.internal.task.ITaskRunnable;
import com.bytedance.im.core.internal.task.Task;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.ConversationListModel;
import com.bytedance.im.core.model.ConversationSettingInfo;
import com.bytedance.im.core.model.IMError;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.RequestBody;

/**
 * Changes the user's settings of a conversation (pin to top, mute) on the server. The request
 * carries only the setting that changes; the server answers the settings now in force, which are
 * stored and shown in the conversation list before the callback gets the conversation.
 */
public class SetConversationSettingHandler {
    /**
     * May be null; every callback call is then skipped.
     */
    private final Callback2<Conversation> callback;

    public SetConversationSettingHandler() {
        this(null);
    }

    public SetConversationSettingHandler(Callback2<Conversation> callback) {
        this.callback = callback;
    }

    /**
     * Returns whatever IMClient.send returns for the request.
     */
    public long changeStickTop(String conversationId, boolean isStickTop, RequestCallback requestCallback) {
        return set(new com.bytedance.im.core.proto.ConversationSettingInfo.Builder().conversation_id(conversationId)
                .stick_top(isStickTop ? 1 : 0).build(), requestCallback);
    }

    public long changeMute(String conversationId, boolean isMute, RequestCallback requestCallback) {
        return set(new com.bytedance.im.core.proto.ConversationSettingInfo.Builder().conversation_id(conversationId)
                .mute(isMute ? 1 : 0).build(), requestCallback);
    }

    private long set(final com.bytedance.im.core.proto.ConversationSettingInfo change, final RequestCallback requestCallback) {
        return IMClient.inst().send(IMCMD.SET_CONVERSATION_SETTING_INFO.getValue(),
                new RequestBody.Builder().set_conversation_setting_info_body(change).build(), new RequestCallback() {
                    @Override
                    public void onSuccess(RequestItem item) {
                        if (requestCallback != null) {
                            requestCallback.onSuccess(item);
                        }
                        // Without a body the reply counts as a failure with the item's code.
                        com.bytedance.im.core.proto.ConversationSettingInfo info = item.getResponse().body == null
                                ? null : item.getResponse().body.set_conversation_setting_info_body;
                        // The conversation is taken from the list model, not the database, so one
                        // that is not loaded there fails even when the server succeeded.
                        final Conversation conversation = ConversationListModel.inst().getConversation(change.conversation_id);
                        if (info == null || conversation == null) {
                            fail(IMError.newBuilder().code(item.getCode()).checkMsg("no setting info").build());
                            return;
                        }
                        ConversationSettingInfo settingInfo = new ConversationSettingInfo();
                        // equals on a boxed 1 also handles a null field: a reply without mute
                        // gives false, a reply with mute 1 gives true.
                        settingInfo.setMute(Integer.valueOf(1).equals(info.mute));
                        settingInfo.setStickTop(Integer.valueOf(1).equals(info.stick_top));
                        // Set before the save so that insertOrUpdate writes the new mute and
                        // stick_top values into the row.
                        conversation.setSettingInfo(settingInfo);
                        Task.execute(new ITaskRunnable<Boolean>() {
                            @Override
                            public Boolean onRun() {
                                return IMConversationDao.insertOrUpdate(conversation);
                            }
                        }, new ITaskCallback<Boolean>() {
                            @Override
                            public void onCallback(Boolean saved) {
                                // Runs whatever the save returned, so the list and the callback
                                // see the new settings even when the database write failed.
                                ConversationListModel.inst().updateConversation(conversation, ConversationListModel.REASON_INFO);
                                if (callback != null) {
                                    callback.onSuccess(conversation);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(RequestItem item) {
                        if (requestCallback != null) {
                            requestCallback.onFailure(item);
                        }
                        // The error is built from the failed request item and passed to the
                        // callback.
                        fail(IMError.from(item));
                    }
                });
    }

    private void fail(IMError error) {
        if (callback != null) {
            callback.onFailure(error);
        }
    }
}
