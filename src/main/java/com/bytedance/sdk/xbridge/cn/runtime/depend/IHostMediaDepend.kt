package com.bytedance.sdk.xbridge.cn.runtime.depend

import android.content.Context
import com.bytedance.sdk.xbridge.cn.runtime.model.CameraOptions

/**
 * The host app's media picker: takes a page's choose-media options and answers on the callback.
 */
interface IHostMediaDepend {
    fun handleJsInvoke(context: Context, params: CameraOptions, callback: IChooseMediaResultCallback)
}

/** The picker's answer to a choose-media call. */
interface IChooseMediaResultCallback
