/*
 * Fetches the stranger messages of one conversation over a forced HTTP request and hands them to a
 * Callback2 listener. get builds the request body from a conversation short id and sends it with
 * an inbox type through the base handler. The reply later reaches handleResponse, which checks it
 * with isSuccess, converts the message list and reports success or failure to both the listener
 * and MetricLogger.
 */
package com.bytedance.im.core.internal.link.handler;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.im.core.client.listener.Callback2;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.internal.utils.ConvertUtils;
import com.bytedance.im.core.metric.MetricLogger;
import com.bytedance.im.core.model.Message;
import com.bytedance.im.core.proto.GetStrangerMessagesRequestBody;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.RequestBody;

import java.util.List;

public class GetStrangerMsgListHandler extends IMBaseHandler<List<Message>> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public GetStrangerMsgListHandler(Callback2<List<Message>> listener) {
        super(IMCMD.GET_STRANGER_MESSAGES_IN_CONVERSATION.getValue(), listener);
    }

    @Override
    public void handleResponse(RequestItem item, Runnable onCompleteTask) {
        if (PatchProxy.proxy(new Object[]{item, onCompleteTask}, this, changeQuickRedirect, false, 38447).isSupported) {
            return;
        }
        // Both checks must pass: item.isSuccess covers the transport result, and isSuccess here
        // confirms that the response body and its stranger messages body are present, so the field
        // access below cannot hit a null body.
        if(item.isSuccess() && isSuccess(item)){
            callbackResult(ConvertUtils.convertStrangerMessageList(
                    item.getResponse().body.get_stranger_messages_body.messages
            ));
            MetricLogger.of(item, true).report();
        }else{
            // The base handler builds an IMError from the item and calls the listener's onFailure,
            // if there is a listener, before the failure metric is reported.
            callbackError(item);
            MetricLogger.of(item, false).report();
        }
    }

    @Override
    public boolean isSuccess(RequestItem item) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 38448);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if(item.getResponse().body == null || item.getResponse().body.get_stranger_messages_body == null){
            return false;
        }
        return true;
    }

    public void get(int inboxType, long convShortId){
        if (PatchProxy.proxy(new Object[]{inboxType, convShortId}, this, changeQuickRedirect, false, 38449).isSupported) {
            return;
        }
        // The reset_unread_count flag is always sent as false, and only the conversation short id
        // is set, with no cursor or limit.
        GetStrangerMessagesRequestBody body = new GetStrangerMessagesRequestBody.Builder()
                .reset_unread_count(false)
                .conversation_short_id(convShortId)
                .build();
        // No RequestCallback is passed, so the result reaches only the listener, through
        // handleResponse.
        sendRequest(inboxType, new RequestBody.Builder().get_stranger_messages_body(body).build(), null);
    }

    @Override
    public boolean forceHttp() {
        return true;
    }
}
