/*
 * Delegates web view creation to the factory returned by WebViewFactoryHolder, looking it up on
 * every call, and the result may be null.
 */
package com.bytedance.android.annie.card.web.hybridkit

import android.content.Context
import com.bytedance.android.annie.card.web.hybridkit.webview.WebViewFactoryHolder

class WebViewFactory : com.bytedance.lynx.hybrid.webkit.b.b_2 {
    override fun a(context: Context, hybridContext: com.bytedance.lynx.hybrid.param.a_2): com.bytedance.lynx.hybrid.webkit.h? {
        return WebViewFactoryHolder.getFactory().a(context, hybridContext)
    }
}
