/*
 * Deletes one message from the local database and, when it has a server id, also asks the server
 * to delete it. delete() validates the message and, if the conversation is cached, calls
 * doDeleteRequest(), which records the inbox type and request body in fields. handleResponse()
 * later reads those fields: on a failed first attempt it caches the body in ReadStateCache so
 * retryDeleteReq() can resend it. The local deletion runs on a Task independently of the server
 * reply, and it updates or removes the cached conversation before reporting to the callback.
 */
package com.bytedance.im.core.internal.link.handler;

import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.im.core.client.listener.Callback2;
import com.bytedance.im.core.internal.db.IMConversationDao;
import com.bytedance.im.core.internal.db.IMMsgDao;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.internal.task.ITaskCallback;
import com.bytedance.im.core.internal.task.ITaskRunnable;
import com.bytedance.im.core.internal.task.Task;
import com.bytedance.im.core.internal.utils.IMLog;
import com.bytedance.im.core.internal.utils.ObserverUtils;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.ConversationManager;
import com.bytedance.im.core.model.DeleteMsgRequest;
import com.bytedance.im.core.model.Message;
import com.bytedance.im.core.model.ReadStateCache;
import com.bytedance.im.core.proto.DeleteMessageRequestBody;
import com.bytedance.im.core.proto.DeleteStrangerMessageRequestBody;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.RequestBody;

public class DeleteMsgHandler extends IMBaseHandler<Message> {

    private static final String TAG = "DeleteMsgHandler";

    /**
     * Message from the latest delete() call, which handleResponse reports on server success;
     * retryDeleteReq() does not set it.
     */
    private Message mMessage;
    /**
     * Copied from the retry request in retryDeleteReq() and, in this class, used only for logging,
     * as is mUserDelTime.
     */
    private int mRetryTimes;
    private long mUserDelTime;
    //收件箱类型
    private int mInboxType;
    /**
     * Set only by retryDeleteReq(); while true, a failed response is not cached again, so each
     * failed delete is cached at most once.
     */
    private boolean mIsRetry;
    /**
     * Chooses between the stranger and normal body types in doDeleteRequest and handleResponse;
     * retryDeleteReq overwrites it from the cached request.
     */
    private boolean mStranger;
    /**
     * Body built by doDeleteRequest, kept so a failed first attempt can be cached; stays null when
     * delete() never reached the server request.
     */
    private RequestBody mRequestBody;

    public DeleteMsgHandler(){
        // Default is a normal (non-stranger) delete with no callback.
        this(false, null);
    }

    public DeleteMsgHandler(boolean stranger, Callback2<Message> callback) {
        // The command id is fixed here from the stranger flag and does not change later.
        super((stranger ? IMCMD.DELETE_STRANGER_MESSAGE: IMCMD.DELETE_MESSAGE).getValue(), callback);
        this.mStranger = stranger;
    }

    @Override
    public void handleResponse(RequestItem requestItem, Runnable nextAction) {
        // The outcome depends only on requestItem.isSuccess(), because this class's isSuccess
        // override returns true.
        if (requestItem.isSuccess()) {
            callbackResult(mMessage);
        } else {
            //只有第一次才会上报
            if(mStranger){
                if(!mIsRetry && mRequestBody != null && mRequestBody.delete_stranger_message_body != null) {
                    DeleteStrangerMessageRequestBody body = mRequestBody.delete_stranger_message_body;
                    ReadStateCache.cacheDeleteRequest(mInboxType, body.server_message_id, mRequestBody.delete_stranger_message_body);
                }
            } else {
                if(!mIsRetry && mRequestBody != null && mRequestBody.delete_message_body != null) {
                    DeleteMessageRequestBody body = mRequestBody.delete_message_body;
                    ReadStateCache.cacheDeleteRequest(mInboxType, body.message_id, mRequestBody.delete_message_body);
                }
            }
            callbackError(requestItem);
        }
    }

    @Override
    public boolean isSuccess(RequestItem requestItem) {
        // Returns true for every response, so the only success test is requestItem.isSuccess() in
        // handleResponse.
        return true;
    }

    public void delete(Message message) {
       this.delete(message, false);
    }
    /**
     * With isLocal true, only the local copy is removed and no server request is sent.
     */
    public void delete(final Message msg, final boolean isLocal) {
        IMLog.i("DeleteMsgHandler delete, isLocal:" + isLocal + ", stranger:" + mStranger);
        // A null message, or an empty uuid or conversation id, fails with error -1015 before any
        // state changes.
        if (msg == null) {
            callbackError(RequestItem.buildError(-1015));
            return;
        }

        this.mMessage = msg;
        final String msgUuid = msg.getUuid();
        final String conversationId = msg.getConversationId();
        if (TextUtils.isEmpty(msgUuid) || TextUtils.isEmpty(conversationId)) {
            callbackError(RequestItem.buildError(-1015));
            return;
        }

        Conversation c = ConversationManager.getInstance().getConversation(conversationId);
        // The server request needs the conversation in ConversationManager and a positive server
        // id; for example, a message with msgId 0 is removed only locally.
        if (c != null && msg.getMsgId() > 0 && !isLocal) {
            doDeleteRequest(c.getInboxType(), conversationId, msg.getConversationShortId(),
                    msg.getConversationType(), msg.getMsgId());
        }
        // The local deletion runs even when a server request was sent, and does not wait for its
        // reply.
        Task.execute(new ITaskRunnable<Pair<Boolean, Conversation>>() {
            @Override
            public Pair<Boolean, Conversation> onRun() {
                boolean res = IMMsgDao.deleteMsg(msgUuid);
                Conversation conversation = ConversationManager.getInstance().getConversation(conversationId);
                //a stranger conversation with no displayable message left is deleted
                if(mStranger && IMMsgDao.getLastShowMsg(conversationId) == null) {
                    IMLog.i("DeleteMsgHandler, stranger conversation message is empty, delete conversation");
                    IMConversationDao.deleteConversation(conversationId);
                    if(conversation != null)
                        conversation.setLastMessage(null);
                    return new Pair<>(res, conversation);
                }
                // The conversation is reloaded from the database only if the deleted message was
                // its last message or a mention; otherwise the pair carries null and the cache is
                // left alone.
                if (res && conversation != null
                    && ((conversation.getLastMessage() != null && msgUuid.equals(conversation.getLastMessage().getUuid()))
                        || msg.isMention())) {
                    conversation = IMConversationDao.getConversation(conversationId);
                    return new Pair<>(true, conversation);
                }
                return new Pair<>(res, null);
            }
        }, new ITaskCallback<Pair<Boolean, Conversation>>() {
            @Override
            public void onCallback(Pair<Boolean, Conversation> result) {
                // A null result ends here without any callback.
                if (result == null) {
                    return;
                }

                boolean deleteSuccess = result.first;
                Conversation conversation = result.second;
                if (deleteSuccess) {
                    if(conversation != null) {
                        // A stranger conversation whose last message is null is dropped from the
                        // manager; any other reloaded conversation is updated with mode 2.
                        if(conversation.isStranger() && conversation.getLastMessage() == null) {
                            //update lastmsg to null, remove conversation:
                            ConversationManager.getInstance().removeConversation(conversation);
                        } else {
                            ConversationManager.getInstance().updateConversation(conversation, 2);
                        }
                    }
                    callbackResult(msg);
                } else {
                    // A failed local delete reports error -3001.
                    callbackError(RequestItem.buildError(-3001));
                }
            }
        });
        // Observers are told of the deletion right after the task is submitted, whatever its
        // outcome.
        ObserverUtils.inst().onDelMessage(msg);
    }

    /**
     * The stranger body carries only the short conversation id and server message id; the normal
     * body also carries the conversation id and type.
     */
    private void doDeleteRequest(int inboxType, String conversationId, long conversationShortId, int conversationType, long msgId) {
        RequestBody body;
        if(mStranger) {
             DeleteStrangerMessageRequestBody deleteStrangerBody = new DeleteStrangerMessageRequestBody.Builder().
                    conversation_short_id(conversationShortId).
                    server_message_id(msgId).build();
             body = new RequestBody.Builder().delete_stranger_message_body(deleteStrangerBody).build();
        } else {
            DeleteMessageRequestBody deleteBody = new DeleteMessageRequestBody.Builder().
                    conversation_id(conversationId).
                    conversation_short_id(conversationShortId).
                    conversation_type(conversationType).
                    message_id(msgId).build();
            body = new RequestBody.Builder().delete_message_body(deleteBody).build();
        }

        // Stored before sending so handleResponse can cache this body if the request fails.
        mInboxType = inboxType;
        mRequestBody = body;
        sendRequest(inboxType, body, null);

    }

    /**
     * Resends a delete built from a cached DeleteMsgRequest; a null request is only logged.
     */
    public void retryDeleteReq(DeleteMsgRequest msgReq){
        if(msgReq == null) {
            IMLog.e(TAG + "retryDeleteReq, request invalid");
            return;
        }
        // Marks the attempt as a retry so a new failure is not cached again.
        this.mIsRetry = true;
        this.mStranger = msgReq.isStranger;
        mRetryTimes = msgReq.retryTimes;
        mUserDelTime = msgReq.userDelTime;

        IMLog.i(TAG + "retryDeleteReq, cid:" + msgReq.conversationId + ", retryTimes:" + mRetryTimes
                + ", userDelTime:" + mUserDelTime);
        RequestBody body;
        if(msgReq.isStranger) {
            body = new RequestBody.Builder().
                    delete_stranger_message_body(msgReq.toStrangeMsgReqBody()).build();
        } else {
            body = new RequestBody.Builder().
                    delete_message_body(msgReq.toMsgReqBody()).build();
        }
        // Sent to the inbox recorded in the cached request, not to a conversation lookup.
        sendRequest(msgReq.inboxType, body, null);
    }


}
