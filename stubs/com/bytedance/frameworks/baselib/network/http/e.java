// Stand-in for the network library's common request params, under the caller's obfuscated name: the device's ids.
package com.bytedance.frameworks.baselib.network.http;

import com.ss.android.deviceregister.DeviceRegister;
import java.util.Map;

public final class e {
    private e() {
    }

    public static void a(Map<String, String> params, boolean isApi) {
        DeviceRegister.putCommonParams(params);
    }
}
