/*
 * Exposes the host's Android context, view and page URI, all nullable, and accepts keyed parameter
 * values.
 */
package com.bytedance.sdk.xbridge.cn.host

import android.content.Context
import android.net.Uri
import android.view.View

interface HostContext {
    
    fun getContext(): Context?
    
    fun getView(): View?
    
    fun getUri(): Uri?
    
    fun setParam(key: String, value: Any?)
}
