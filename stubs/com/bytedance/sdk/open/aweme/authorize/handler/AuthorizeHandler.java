// Stand-in for the Douyin open SDK's reader of authorisation requests and answers.
package com.bytedance.sdk.open.aweme.authorize.handler;

import android.os.Bundle;
import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.AbilityCallback;
import com.bytedance.sdk.open.aweme.common.handler.AbilityDispatcher;

public class AuthorizeHandler implements AbilityDispatcher {
    /** Type 1 is an authorisation request, type 2 its answer. */
    @Override
    public boolean handle(int type, Bundle extras, AbilityCallback callback) {
        if (extras == null || callback == null) {
            return false;
        }
        if (type == 1) {
            callback.onRequest(new Authorization.Request(extras));
            return true;
        }
        if (type == 2) {
            callback.onResponse(new Authorization.Response(extras));
            return true;
        }
        return false;
    }
}
