/*
 * Pulls one page of marked messages for a conversation and turns the server reply into a
 * PullMarkMessageResult. pullMarkMessage builds the request from the cursor, limit, order flag,
 * action type, tag and clear-unread flag, and sends it only while the client is logged in. The
 * reply then arrives in handleResponse. There the paging fields are copied and each MessageBody is
 * converted into a Message before the result goes to the registered callback. A failed reply goes
 * to callbackError instead, with a failure metric.
 */
package com.bytedance.im.core.internal.link.handler;

import android.text.TextUtils;

import com.bytedance.im.core.client.IMClient;
import com.bytedance.im.core.client.listener.Callback2;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.internal.utils.ConvertUtils;
import com.bytedance.im.core.internal.utils.IMLog;
import com.bytedance.im.core.metric.MetricLogger;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.ConversationManager;
import com.bytedance.im.core.model.Message;
import com.bytedance.im.core.model.PullMarkMessageResult;
import com.bytedance.im.core.proto.ActionType;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.MessageBody;
import com.bytedance.im.core.proto.PullMarkMessageRequestBody;
import com.bytedance.im.core.proto.PullMarkMessageResponseBody;
import com.bytedance.im.core.proto.RequestBody;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PullMarkMessageHandler extends IMBaseHandler<PullMarkMessageResult> {

  private static final String TAG = "PullMarkMessageHandler";

  public PullMarkMessageHandler() {
    super(IMCMD.PULL_MARK_MESSAGE.getValue());
  }

  public PullMarkMessageHandler(Callback2<PullMarkMessageResult> callback) {
    super(IMCMD.PULL_MARK_MESSAGE.getValue(), callback);
  }

  @Override
  public void handleResponse(RequestItem item, Runnable callback) {
    if (item.isSuccess() && isSuccess(item)) {
      PullMarkMessageResponseBody responseBody = item.getResponse().body.pull_mark_message_body;
      PullMarkMessageResult pullMarkMessageResult = new PullMarkMessageResult();
      // hasMore and nextCursor keep the result's own default values whenever the server leaves
      // them null.
      if (responseBody.has_more != null) {
        pullMarkMessageResult.hasMore = responseBody.has_more;
      }
      if (responseBody.next_cursor != null) {
        pullMarkMessageResult.nextCursor = responseBody.next_cursor;
      }

      List<MessageBody> messageBodyList = responseBody.messages;

      // A missing or empty message list still counts as success. The caller gets the paging fields
      // with messages set to null rather than to an empty list.
      if (messageBodyList == null || messageBodyList.isEmpty()) {
        IMLog.d(TAG + " MessageBody list, null or empty");
        pullMarkMessageResult.messages = null;
        callbackResult(pullMarkMessageResult);
        return;
      }

      List<Message> msgList = new ArrayList<>();
      Message msg;
      for (MessageBody messageBody : messageBodyList) {
        Map<String, String> messageBodyExt = messageBody.ext;
        String cId;
        // The client message id is taken from the ext key s:client_message_id. When ext is null,
        // lacks the key or maps it to an empty string, the id is "", e.g. ext
        // {s:client_message_id=abc} gives "abc" and ext {} gives "".
        if (messageBodyExt != null && messageBodyExt.containsKey("s:client_message_id") && !TextUtils.isEmpty
            (messageBodyExt.get("s:client_message_id"))) {
          cId = messageBodyExt.get("s:client_message_id");
        } else {
          cId = "";
        }
        // One Message is built per body, and the list keeps the order the server sent.
        msg = ConvertUtils.convert(cId, null, messageBody);
        msgList.add(msg);
      }
      pullMarkMessageResult.messages = msgList;
      callbackResult(pullMarkMessageResult);
      //上报metric
      MetricLogger.create(item, true).report();
    } else {
      callbackError(item);
      //上报metric
      MetricLogger.create(item, false).report();
    }
  }

  @Override
  public boolean isSuccess(RequestItem item) {
    // 该接口成功并不看body.status，返回错误码才算失败
    return !(item.getResponse() == null || item.getResponse().body == null || item.getResponse
        ().body.pull_mark_message_body == null);
  }

  /**
   * When not logged in, this returns without sending and without calling back. reverse is sent as
   * the asc flag, and tag and isClearUnreadCount are passed through as given, including null.
   */
  public void pullMarkMessage(String conversationId, long cursor, long count, boolean reverse, ActionType
      actionType, Long tag, Boolean isClearUnreadCount) {
    if (!IMClient.getInstance().isLogin()) {
      IMLog.i(TAG + ", should login first");
      return;
    }

    PullMarkMessageRequestBody.Builder builder = new PullMarkMessageRequestBody.Builder().conversation_id
        (conversationId).cursor(cursor).limit(count).asc(reverse).action_type(actionType).tag(tag)
        .clear_unread_count(isClearUnreadCount);
    // Only PIN and UNREAD pulls add the conversation short id and type, and only when the
    // conversation is known locally; otherwise those fields stay unset.
    if (actionType == ActionType.PIN || actionType == ActionType.UNREAD) {
      Conversation conversation = ConversationManager.getInstance().getConversation(conversationId);
      if (conversation != null) {
        builder.conversation_short_id(conversation.getConversationShortId()).conversation_type(conversation
            .getConversationType());
      }
    }
    PullMarkMessageRequestBody requestBody = builder.build();

    // Sent with 0 as the inbox type rather than a conversation's, and with a null request
    // callback, so the outcome reaches the caller only through handleResponse.
    sendRequest(0, new RequestBody.Builder().pull_mark_message_body(requestBody).build(), null);
  }
}
