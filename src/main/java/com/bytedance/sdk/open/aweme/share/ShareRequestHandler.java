/*
 * Routes an incoming share Bundle by its type. Type 3 is parsed into a ShareRequest and type 4
 * into an AuthResponse. The parsed object reaches the callback only when its checkArgs passes, and
 * the returned boolean says whether it was delivered. A null Bundle or callback, any other type,
 * or a failed check returns false.
 */
package com.bytedance.sdk.open.aweme.share;

import android.os.Bundle;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sdk.open.aweme.ability.handler.AbilityCallback;
import com.bytedance.sdk.open.aweme.ability.handler.AbilityDispatcher;
import com.bytedance.sdk.open.aweme.ability.model.BaseAbilityParams;

public class ShareRequestHandler implements AbilityDispatcher {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public boolean dispatch(int type, Bundle args, AbilityCallback callback) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(type), args, callback}, this, patchRedirect, false, 51936);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (args != null && callback != null) {
            // type 3 is a share request, type 4 a share response
            if (type == 3) {
                ShareModels.ShareRequest request = new ShareModels.ShareRequest(args);
                if (request.checkArgs()) {
                    callback.onReceive(request);
                    return true;
                }
                // A failed request check returns false straight away without trying the response
                // branch.
                return false;
            }
            if (type == 4) {
                // AuthResponse uses the inherited checkArgs, so that check alone decides whether
                // the response is delivered.
                BaseAbilityParams params = new ShareModels.AuthResponse(args);
                if (params.checkArgs()) {
                    callback.onReceive(params);
                    return true;
                }
            }
        }
        return false;
    }

}
