package com.bytedance.ies.bullet.kit.web

import android.content.Context
import android.widget.FrameLayout

/**
 * The web kit's view: the layout that holds a page's WebView.
 */
open class WebKitLayout(context: Context) : FrameLayout(context)
