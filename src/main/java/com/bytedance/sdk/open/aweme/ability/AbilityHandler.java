/*
 * Dispatches an incoming Bundle by its numeric ability type. Type 9 is parsed as DataParams and
 * handed to the callback's onRequest, and type 10 is parsed as StateParams and handed to
 * onResponse. The boolean result says whether the bundle was parsed, validated and delivered. A
 * null bundle or callback, an unknown type or a failed argument check each return false without
 * touching the callback.
 */
package com.bytedance.sdk.open.aweme.ability;

import android.os.Bundle;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sdk.open.aweme.ability.AbilityParams.DataParams;
import com.bytedance.sdk.open.aweme.ability.AbilityParams.StateParams;
import com.bytedance.sdk.open.aweme.common.handler.AbilityCallback;
import com.bytedance.sdk.open.aweme.common.handler.AbilityDispatcher;

public class AbilityHandler implements AbilityDispatcher {

    public static ChangeQuickRedirect quickRedirect;

    @Override
    public boolean handle(int type, Bundle bundle, AbilityCallback callback) {
        // When the patch proxy reports the call as supported, its result replaces the whole body.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(type), bundle, callback}, this, quickRedirect, false, 51850);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }

        if (bundle == null || callback == null) {
            return false;
        }

        switch (type) {
            case 9:
                DataParams dataParams = new DataParams(bundle);
                boolean dataValid = dataParams.checkArgs();
                if (dataValid) {
                    callback.onRequest(dataParams);
                    return true;
                }
                return false;
            // Type 10 mirrors the value StateParams.getType returns.
            case 10:
                StateParams stateParams = new StateParams(bundle);
                boolean stateValid = stateParams.checkArgs();
                if (stateValid) {
                    callback.onResponse(stateParams);
                    return stateValid;
                }
            // An invalid StateParams falls through to here and reaches the final return false.
            default:
                break;
        }
        return false;
    }
}
