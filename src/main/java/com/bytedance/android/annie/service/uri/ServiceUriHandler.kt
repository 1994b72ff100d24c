/*
 * Forwards each handle call unchanged to the UriHandler that Annie.getService returns, so callers
 * can use this singleton directly.
 */
package com.bytedance.android.annie.service.uri

import android.content.Context
import android.net.Uri
import android.view.View
import com.bytedance.android.annie.Annie
import org.json.JSONObject

object ServiceUriHandler : UriHandler {

    /**
     * The service is looked up again on every call rather than cached.
     */
    override fun handle(
        context: Context,
        uri: Uri,
        webView: View?,
        sourceData: JSONObject?
    ): Boolean =
        Annie.getService(UriHandler::class.java).handle(context, uri, webView, sourceData)

}
