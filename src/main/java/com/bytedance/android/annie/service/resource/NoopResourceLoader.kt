/*
 * Interceptor that declines every URL by returning a null response.
 */
package com.bytedance.android.annie.service.resource

import android.webkit.WebResourceResponse

class NoopResourceLoader : WebResourceInterceptor {
    override fun intercept(url: String): WebResourceResponse? {
        return null
    }
}
