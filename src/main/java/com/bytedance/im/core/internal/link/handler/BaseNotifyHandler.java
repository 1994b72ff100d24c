/*
 * Base class for handlers that process server-pushed responses. handleResponse accepts only items
 * that succeeded and carry a non-null response body. It keeps the item in mItem and then passes
 * the inbox type, body and trace struct to the subclass's abstract three-argument handleResponse.
 * Other items are ignored without calling the subclass.
 */
package com.bytedance.im.core.internal.link.handler;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.model.TraceStruct;
import com.bytedance.im.core.proto.Response;
import com.bytedance.im.core.proto.ResponseBody;

public abstract class BaseNotifyHandler extends IMBaseHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The last accepted item, set just before the subclass call so subclasses can read its request
     * data.
     */
    protected RequestItem mItem;

    public BaseNotifyHandler(int cmd) {
        super(cmd);
    }

    @Override
    public void handleResponse(RequestItem item, Runnable doneCall) {
        if (PatchProxy.proxy(new Object[]{item, doneCall}, this, changeQuickRedirect, false, 38213).isSupported) {
            return;
        }
        // isSuccess already ensures the response is non-null, so only the body needs checking
        // here.
        if (isSuccess(item) && item.getResponse().body != null) {
            mItem = item;
            Response response = item.getResponse();
            handleResponse(response.inbox_type, response.body,item.getTraceStruct());
        }
    }

    @Override
    public boolean isSuccess(RequestItem item) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{item},this,changeQuickRedirect,false,38214);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Needs transport success and a non-null response. The body is checked separately in
        // handleResponse.
        return item.isSuccess() && item.getResponse() != null;
    }

    public abstract void handleResponse(int inboxType, ResponseBody response, TraceStruct traceStruct);
}
