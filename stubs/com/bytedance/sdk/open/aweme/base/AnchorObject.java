// Stand-in for one of the Douyin open SDK's share attachments.
package com.bytedance.sdk.open.aweme.base;

import android.os.Bundle;

public class AnchorObject {
    public Bundle values = new Bundle();

    public void serialize(Bundle bundle) {
        bundle.putBundle("_aweme_open_sdk_params_anchorobject", values);
    }

    public static AnchorObject unserialize(Bundle bundle) {
        Bundle values = bundle.getBundle("_aweme_open_sdk_params_anchorobject");
        if (values == null) {
            return null;
        }
        AnchorObject object = new AnchorObject();
        object.values = values;
        return object;
    }
}
