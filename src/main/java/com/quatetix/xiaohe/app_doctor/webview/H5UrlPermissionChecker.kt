/*
 * One shared filter ignores the context, so the decision, a null URL included, rests on
 * H5UrlChecker.isValidUrl alone.
 */
package com.quatetix.xiaohe.app_doctor.webview

import com.android.ttcjpaysdk.base.h5.H5UrlChecker
import com.bytedance.sdk.bridge.b.BridgeAuthFilter
import com.bytedance.sdk.bridge.model.CaptureHandler

/**
* 根据 ttcjpaysdk 的 h5 校验结果判断 url 是否通过。
*/
object H5UrlPermissionChecker : BridgeAuthFilter<String>() {
    override fun isAllowed(
        url: String?,
        context: CaptureHandler?,
    ): Boolean {
        return H5UrlChecker.isValidUrl(url)
    }
}
