/*
 * Share contract that takes bridge call info and an Activity; ShareServiceImpl implements it with
 * an empty body.
 */
package com.bytedance.android.annie.service.share

import android.app.Activity
import com.bytedance.android.annie.api.bridge.BridgeCallInfo
import com.bytedance.android.annie.service.AnnieService

interface ShareService : AnnieService {

    fun share(
        shareInfo: BridgeCallInfo,
        activity: Activity
    )
}
