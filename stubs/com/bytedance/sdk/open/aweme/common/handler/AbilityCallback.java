// Stand-in for the Douyin open SDK's receiver of requests and answers read from an intent.
package com.bytedance.sdk.open.aweme.common.handler;

import android.content.Intent;
import com.bytedance.sdk.open.aweme.common.model.BaseAbilityParams;

public interface AbilityCallback {
    void onRequest(BaseAbilityParams request);

    void onResponse(BaseAbilityParams response);

    void onErrorIntent(Intent intent);
}
