// Stand-in for the Douyin open SDK's (newer API) receiver of requests and answers.
package com.bytedance.sdk.open.aweme.ability.handler;

import com.bytedance.sdk.open.aweme.ability.model.BaseAbilityParams;

public interface AbilityCallback {
    void onReceive(BaseAbilityParams params);
}
