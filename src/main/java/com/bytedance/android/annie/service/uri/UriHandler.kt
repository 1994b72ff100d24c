package com.bytedance.android.annie.service.uri

import android.content.Context
import android.net.Uri
import android.view.View
import com.bytedance.android.annie.service.AnnieService
import org.json.JSONObject

/**
 * Handle custom uri self
 */
interface UriHandler : AnnieService {
    /**
     * Handle a custom uri
     *
     * @param uri: custom uri
     *
     * Return true if handled, Otherwise false
     */
    fun handle(
        context: Context,
        uri: Uri,
        webView: View? = null,
        sourceData: JSONObject? = null
    ): Boolean
}
