/*
 * Implements UriHandler by declining every URI: handle ignores all its arguments and always
 * returns false.
 */
package com.bytedance.android.annie.service.uri

import android.content.Context
import android.net.Uri
import android.view.View
import org.json.JSONObject

class NoopUriHandler: UriHandler {
    override fun handle(
        context: Context,
        uri: Uri,
        webView: View?,
        sourceData:JSONObject?
    ): Boolean {
        return false
    }
}
