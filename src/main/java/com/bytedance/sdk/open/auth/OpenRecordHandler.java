/*
 * Turns the extras of an incoming intent into an OpenRecord request (type 7) or response (type 8)
 * and hands it to the callback. DouYinOpenApiImpl.handleIntent creates one of these for each
 * intent of those two types.
 */
package com.bytedance.sdk.open.auth;

import android.os.Bundle;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sdk.open.aweme.common.handler.AbilityCallback;
import com.bytedance.sdk.open.aweme.common.handler.AbilityDispatcher;
import com.bytedance.sdk.open.douyin.model.OpenRecord;

public class OpenRecordHandler implements AbilityDispatcher {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public boolean handle(int type, Bundle extras, AbilityCallback callback) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(type), extras, callback}, this, patchRedirect, false, 52303);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        // Returns false without touching the callback for missing extras or callback, for any type
        // other than 7 or 8, or when checkArgs rejects the parsed object; true only after
        // delivery.
        if (extras == null || callback == null) {
            return false;
        }
        if (type == 7) {
            OpenRecord.Request request = new OpenRecord.Request(extras);
            if (!request.checkArgs()) {
                return false;
            }
            callback.onRequest(request);
            return true;
        } else if (type != 8) {
            return false;
        } else {
            OpenRecord.Response response = new OpenRecord.Response(extras);
            if (!response.checkArgs()) {
                return false;
            }
            callback.onResponse(response);
            return true;
        }
    }
}
