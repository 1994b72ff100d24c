/*
 * Service that maps a URL to a web response, or to null.
 */
package com.bytedance.android.annie.service.resource

import android.webkit.WebResourceResponse
import com.bytedance.android.annie.service.AnnieService

interface WebResourceInterceptor : AnnieService {
    fun intercept(url: String): WebResourceResponse?
}
