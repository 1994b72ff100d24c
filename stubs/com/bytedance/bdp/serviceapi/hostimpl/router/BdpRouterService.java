// Stand-in for the bdp SDK's router service; its code scanner (a camera device, not rebuilt) is not supported.
package com.bytedance.bdp.serviceapi.hostimpl.router;

import android.app.Activity;

import com.bytedance.bdp.serviceapi.hostimpl.router.listener.BdpScanCodeCallback;

public class BdpRouterService {
    public void openScanCode(Activity activity, BdpScanCodeCallback callback) {
        callback.isSupport(false);
        callback.onFail("scan code is not supported");
    }
}
