// Stand-in for the Douyin open SDK's open-record request and answer read from intent extras.
package com.bytedance.sdk.open.douyin.model;

import android.os.Bundle;
import com.bytedance.sdk.open.aweme.common.model.BaseAbilityParams;
import com.bytedance.sdk.open.aweme.common.model.BaseAbilityRequest;

public final class OpenRecord {
    private OpenRecord() {
    }

    public static class Request extends BaseAbilityRequest {
        public Request(Bundle bundle) {
            fromBundle(bundle);
        }

        @Override
        public int getType() {
            return 7;
        }
    }

    public static class Response extends BaseAbilityParams {
        public Response(Bundle bundle) {
            fromBundle(bundle);
        }

        @Override
        public int getType() {
            return 8;
        }
    }
}
