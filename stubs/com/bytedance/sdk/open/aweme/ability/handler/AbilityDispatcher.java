// Stand-in for the Douyin open SDK's (newer API) reader, also usable where the older API's reader is.
package com.bytedance.sdk.open.aweme.ability.handler;

import android.os.Bundle;
import com.bytedance.sdk.open.aweme.ability.model.BaseAbilityRequest;

public interface AbilityDispatcher extends com.bytedance.sdk.open.aweme.common.handler.AbilityDispatcher {
    boolean dispatch(int type, Bundle args, AbilityCallback callback);

    /** The older API's entry: requests go to onRequest, answers to onResponse. */
    @Override
    default boolean handle(int type, Bundle extras, com.bytedance.sdk.open.aweme.common.handler.AbilityCallback callback) {
        return dispatch(type, extras, params -> {
            if (params instanceof BaseAbilityRequest) {
                callback.onRequest(params);
            } else {
                callback.onResponse(params);
            }
        });
    }
}
