// Stand-in for one of the Douyin open SDK's share attachments.
package com.bytedance.sdk.open.aweme.base;

import android.os.Bundle;

public class ShareParam {
    public Bundle values = new Bundle();

    public void serialize(Bundle bundle) {
        bundle.putBundle("_aweme_open_sdk_params_shareparam", values);
    }

    public static ShareParam unserialize(Bundle bundle) {
        Bundle values = bundle.getBundle("_aweme_open_sdk_params_shareparam");
        if (values == null) {
            return null;
        }
        ShareParam object = new ShareParam();
        object.values = values;
        return object;
    }
}
