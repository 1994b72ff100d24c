package com.bytedance.im.core.internal.link.handler;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.im.core.client.listener.ListCallbackAdapter;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.internal.utils.ConvertUtils;
import com.bytedance.im.core.metric.MetricLogger;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.UnreadCountManager;
import com.bytedance.im.core.proto.GetStrangerConversationListRequestBody;
import com.bytedance.im.core.proto.GetStrangerConversationListResponseBody;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.RequestBody;

import java.util.List;

/**
 * Fetches one page of stranger conversations. forceHttp returns true, so this request always goes
 * over HTTP.
 */
public class GetStrangerConversationListHandler extends IMBaseHandler<List<Conversation>>{
    public static ChangeQuickRedirect changeQuickRedirect;

    public GetStrangerConversationListHandler(ListCallbackAdapter<List<Conversation>> listener) {
        super(IMCMD.GET_STRANGER_CONVERSATION_LIST.getValue(), listener);
    }

    @Override
    public void handleResponse(RequestItem item, Runnable onCompleteTask) {
        if (PatchProxy.proxy(new Object[]{item, onCompleteTask}, this, changeQuickRedirect, false, 38444).isSupported) {
            return;
        }
        // Both checks are needed. item.isSuccess covers the transport, and isSuccess below ensures
        // that body and get_stranger_conversation_body are non-null before they are read.
        if(item.isSuccess() && isSuccess(item)) {
            GetStrangerConversationListResponseBody body = item.getResponse().body.get_stranger_conversation_body;
            // A missing next_cursor becomes -1 and a missing has_more becomes false. The listener
            // is called before the unread total is stored.
            callbackResult(ConvertUtils.convertStrangerConversationList(body.conversation_list),
                    body.next_cursor!=null?body.next_cursor : -1,
                    body.has_more!=null?body.has_more : false);
            // If total_unread is unset, 0 is stored as the total.
            UnreadCountManager.inst().setTotalUnread(body.total_unread != null ? body.total_unread : 0);
            MetricLogger.of(item, true).report();
        } else {
            MetricLogger.of(item, false).report();
            callbackError(item);
        }
    }

    @Override
    public boolean isSuccess(RequestItem item) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 38445);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if(item.getResponse().body == null || item.getResponse().body.get_stranger_conversation_body == null) {
            return false;
        }
        return true;
    }

    public void get(int inboxType, long cursor, long count) {
        if (PatchProxy.proxy(new Object[]{inboxType, cursor, count}, this, changeQuickRedirect, false, 38446).isSupported) {
            return;
        }
        // A non-positive count is replaced by 50. For example, get(type, 0, 0) asks for the first
        // 50 conversations.
        if(count <= 0) {
            count = 50;
        }
        // The total unread count is requested only for the first page, which has cursor 0.
        GetStrangerConversationListRequestBody body = new GetStrangerConversationListRequestBody.Builder()
                .count(count)
                .cursor(cursor)
                .show_total_unread(cursor==0)
                .build();
        sendRequest(inboxType, new RequestBody.Builder().get_stranger_conversation_body(body).build(), null);
    }

    @Override
    public boolean forceHttp() {
        return true;
    }
}
