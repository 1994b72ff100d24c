/*
 * Converts the extras of an incoming intent into a ShareRequest (type 5) or a ShareResponse (type
 * 6) and passes it to the matching callback method. DouYinOpenApiImpl.handleIntent builds one of
 * these for each intent of those two types.
 */
package com.bytedance.sdk.open.auth;

import android.os.Bundle;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sdk.open.aweme.common.handler.AbilityCallback;
import com.bytedance.sdk.open.aweme.common.handler.AbilityDispatcher;
import com.bytedance.sdk.open.douyin.share.ShareRequest;
import com.bytedance.sdk.open.douyin.share.ShareResponse;

public class ShareHandler implements AbilityDispatcher {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public boolean handle(int type, Bundle extras, AbilityCallback callback) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(type), extras, callback}, this, patchRedirect, false, 52304);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        // No callback is invoked on any false path: missing extras or callback, a type other than
        // 5 or 6, or a parsed object that fails checkArgs.
        if (extras == null || callback == null) {
            return false;
        }
        if (type == 5) {
            ShareRequest request = new ShareRequest(extras);
            if (!request.checkArgs()) {
                return false;
            }
            callback.onRequest(request);
            return true;
        } else if (type != 6) {
            return false;
        } else {
            // The response is delivered only after its own checkArgs passes; true then means the
            // callback has already run.
            ShareResponse response = new ShareResponse(extras);
            if (!response.checkArgs()) {
                return false;
            }
            callback.onResponse(response);
            return true;
        }
    }
}
