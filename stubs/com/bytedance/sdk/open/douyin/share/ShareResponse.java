// Stand-in for the Douyin open SDK's share request/answer read from intent extras.
package com.bytedance.sdk.open.douyin.share;

import android.os.Bundle;
import com.bytedance.sdk.open.aweme.common.model.BaseAbilityParams;

public class ShareResponse extends BaseAbilityParams {
    public ShareResponse(Bundle bundle) {
        fromBundle(bundle);
    }

    @Override
    public int getType() {
        return 6;
    }
}
