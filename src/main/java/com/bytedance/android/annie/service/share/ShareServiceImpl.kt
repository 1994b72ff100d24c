/*
 * Default ShareService whose share does nothing, ignoring both the call info and the Activity.
 */
package com.bytedance.android.annie.service.share

import android.app.Activity
import com.bytedance.android.annie.api.bridge.BridgeCallInfo

class ShareServiceImpl: ShareService {
    override fun share(
        shareInfo: BridgeCallInfo,
        activity: Activity
    ) {
    }
}
