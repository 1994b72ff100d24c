/*
 * Gives interceptors a fixed IRequestManager and by default reports that manager's own
 * identification; subclasses supply the priority and the needSend and needReceive routing checks.
 */
package com.bytedance.im.core.internal.queue.wrapper;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.im.core.internal.queue.IRequestManager;

public abstract class BaseRequestManagerInterceptor implements RequestManagerInterceptor {
    private final IRequestManager requestManager;

    public BaseRequestManagerInterceptor(IRequestManager requestManager) {
        this.requestManager = requestManager;
    }

    @Override
    public IRequestManager getRequestManger() {
        return requestManager;
    }

    /**
     * Subclasses may override this, as the core parallel interceptor does to return CORE_PARALLEL
     * without asking its manager.
     */
    @Override
    public RequestManagerIdentification getIdentification() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38959);
        if (result.isSupported) {return (RequestManagerIdentification) result.result;}
        return getRequestManger().getIdentification();
    }

    /**
     * Patch 区域
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
