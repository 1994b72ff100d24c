/*
 * Lets the host read and write the clipboard; each call gets the Android context, the page's call
 * context and the calling bridge method's name.
 */
package com.bytedance.sdk.xbridge.cn.runtime.depend

import android.content.ClipData
import android.content.Context
import com.bytedance.sdk.xbridge.cn.registry.core.BridgeCallContext

/**
 * The host's clipboard access for x.getClipboardData and x.copy.
 */
interface IHostClipboardDepend {
    fun getClipData(context: Context, bridgeContext: BridgeCallContext, bridgeName: String): ClipData?

    fun setClipData(context: Context, bridgeContext: BridgeCallContext, bridgeName: String, clipData: ClipData)
}
