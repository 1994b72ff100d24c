// Stand-in for the bdp SDK's share service (sharing goes to outside apps, not rebuilt): no share channel is available.
package com.bytedance.bdp.serviceapi.hostimpl.share;

import android.app.Activity;

public class BdpShareService {
    public void share(Activity activity, BdpShareInfoModel shareInfo, BdpShareCallback callback) {
        callback.onFail("no share channel is available");
    }
}
