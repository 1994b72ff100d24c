package com.quatetix.xiaohe.app_doctor.annie.depend

import android.content.Context
import com.bytedance.sdk.xbridge.cn.runtime.depend.IChooseMediaResultCallback
import com.bytedance.sdk.xbridge.cn.runtime.depend.IHostMediaDepend
import com.bytedance.sdk.xbridge.cn.runtime.model.CameraOptions

/**
 * Accepts media-choice requests from the bridge with an empty body, so the callback is never
 * invoked and no result reaches the caller.
 */
class HostMediaDepend : IHostMediaDepend {
    override fun handleJsInvoke(context: Context, params: CameraOptions, callback: IChooseMediaResultCallback) {

    }
}
