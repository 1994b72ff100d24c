// Stand-in for one of the Douyin open SDK's share attachments.
package com.bytedance.sdk.open.aweme.base;

import android.os.Bundle;

public class MicroAppInfo {
    public Bundle values = new Bundle();

    public void serialize(Bundle bundle) {
        bundle.putBundle("_aweme_open_sdk_params_microappinfo", values);
    }

    public static MicroAppInfo unserialize(Bundle bundle) {
        Bundle values = bundle.getBundle("_aweme_open_sdk_params_microappinfo");
        if (values == null) {
            return null;
        }
        MicroAppInfo object = new MicroAppInfo();
        object.values = values;
        return object;
    }
}
