/*
 * Interception gated on the offline switch setting. When the switch is on, the URL goes to the
 * interceptor service registered with Annie and its response is returned. When it is off, null is
 * returned.
 */
package com.bytedance.android.annie.service.resource

import android.webkit.WebResourceResponse
import com.bytedance.android.annie.Annie
import com.bytedance.android.annie.service.setting.AnnieConfigSettingKeys

object OfflineResourceLoader : WebResourceInterceptor {
    override fun intercept(url: String): WebResourceResponse? {
        return if (AnnieConfigSettingKeys.OFFLINE_SWITCH.value) {
            val interceptor = Annie.getService(WebResourceInterceptor::class.java)
            interceptor.intercept(url)
        } else {
            null
        }
    }
}
