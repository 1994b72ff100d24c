/*
 * Fetches a batch of messages by their server ids and hands them to the callback. doRequest builds
 * the request body and sends it. The matching response comes back through handleResponse, which
 * checks it with isSuccess. On success each returned MessageInfo is converted to a Message, and
 * the list goes to the callback; otherwise the callback gets an error. Each method first offers
 * the call to PatchProxy and returns early if a patch handles it.
 */
package com.bytedance.im.core.internal.link.handler.message;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.im.core.client.listener.Callback2;
import com.bytedance.im.core.internal.link.handler.IMBaseHandler;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.internal.utils.ConvertUtils;
import com.bytedance.im.core.model.Message;
import com.bytedance.im.core.proto.GetMessagesByIdListRequestBody;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.MessageInfo;
import com.bytedance.im.core.proto.RequestBody;

import java.util.ArrayList;
import java.util.List;

public class BatchGetMessageByIdHandler extends IMBaseHandler<List<Message>> {
    // Hotfix hook: when a patch is installed, calls are redirected through PatchProxy
    public static ChangeQuickRedirect changeQuickRedirect;

    private boolean saveDB = false;

    public BatchGetMessageByIdHandler(Callback2<List<Message>> callback, boolean saveDB) {
        // The command id ties the response back to this handler. The callback receives either the
        // converted list or an error.
        super(IMCMD.GET_MESSAGES_INFO_BY_SERVER_ID_LIST.getValue(), callback);
        this.saveDB = saveDB;
    }

    @Override
    public void handleResponse(RequestItem item, Runnable finishTask) {
        if (PatchProxy.proxy(new Object[]{item, finishTask}, this, changeQuickRedirect, false, 38832).isSupported) {
            return;
        }
        // item.isSuccess covers the request itself, while isSuccess checks every link of the
        // nested response path, so the dereference below cannot hit a null.
        if (item.isSuccess() && isSuccess(item)) {
            List<MessageInfo> msg_info_list = item.getResponse().body.get_messages_by_id_list_body.msg_info_list;

            //将MessageInfo.body转成Message
            List<Message> list = new ArrayList<>();
            for (int i = 0; i < msg_info_list.size(); i++) {
                MessageInfo messageInfo = msg_info_list.get(i);
                // Only the body is converted. The status is kept in the MessageInfo wrapper, so it
                // is copied onto the message afterwards.
                Message message = ConvertUtils.convert(null, null, messageInfo.body);
                message.setMessageStatus(messageInfo.status);
                list.add(message);
            }
            // An empty list from the server is still delivered as a successful result.
            callbackResult(list);
        } else {
            callbackError(item);
        }
    }


    @Override
    public boolean isSuccess(RequestItem item) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 38833);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // A null at any level fails the response, but an empty msg_info_list passes.
        return !(item == null || item.getResponse() == null || item.getResponse().body == null || item.getResponse().body.get_messages_by_id_list_body == null || item.getResponse().body.get_messages_by_id_list_body.msg_info_list == null);
    }

    public void doRequest(List<Long> serverIdList, String conversationId, Long conversationShortId, Integer conversationType, Integer ext) {
        if (PatchProxy.proxy(new Object[]{serverIdList, conversationId, conversationShortId, conversationType, ext}, this, changeQuickRedirect, false, 38831).isSupported) {
            return;
        }
        // ext is not part of the body; it goes to sendRequest separately.
        GetMessagesByIdListRequestBody getMessagesByIdListRequestBody = new GetMessagesByIdListRequestBody.Builder().conversation_id(conversationId).conversation_short_id(conversationShortId).conversation_type(conversationType).server_message_id_list(serverIdList).build();
        RequestBody body = new RequestBody.Builder().get_messages_by_server_id_list_body(getMessagesByIdListRequestBody).build();
        sendRequest(ext, body, null);
    }

    @Override
    public boolean forceHttp() {
        return true;
    }

}
