// Stand-in for the Douyin open SDK's share request/answer read from intent extras.
package com.bytedance.sdk.open.douyin.share;

import android.os.Bundle;
import com.bytedance.sdk.open.aweme.common.model.BaseAbilityRequest;

public class ShareRequest extends BaseAbilityRequest {
    public ShareRequest(Bundle bundle) {
        fromBundle(bundle);
    }

    @Override
    public int getType() {
        return 5;
    }
}
